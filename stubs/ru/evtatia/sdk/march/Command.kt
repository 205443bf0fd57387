// Stand-in for the SDK's command type (state and action type parameters) that command processors run.
package ru.evtatia.sdk.march

interface Command<S, A>
