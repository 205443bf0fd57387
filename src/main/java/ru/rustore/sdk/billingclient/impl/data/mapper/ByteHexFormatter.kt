package ru.rustore.sdk.billingclient.impl.data.mapper

// Formats a byte as two lowercase hex digits
internal class ByteHexFormatter : (Byte) -> String {

    companion object {
        val hexFormatter = ByteHexFormatter()
    }

    override fun invoke(byte: Byte): String {
        // Negative bytes still give two digits, e.g. -1 becomes "ff".
        return "%02x".format(byte)
    }
}
