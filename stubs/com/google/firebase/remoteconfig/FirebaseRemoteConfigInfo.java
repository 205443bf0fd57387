// Stand-in for Firebase Remote Config's com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo: the config's state
// (the game asks for it and reads nothing from it).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo
{
}
