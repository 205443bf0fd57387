// Stand-in for the RuStore SDK's user profile: the bundle the profile provider returns.
package ru.rustore.sdk.user.profile.model

import android.os.Bundle

class UserProfile(val bundle: Bundle)
