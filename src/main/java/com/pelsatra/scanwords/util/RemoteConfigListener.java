/*
 * Drives the Firebase Remote Config start-up as a chain of task listeners, with each step named by
 * classId and creating the listener for the next. Step 0 reacts to a task begun by the caller and,
 * on success, sets the XML defaults. Step 1 starts fetchAndActivate, and any other id handles the
 * fetch result. A successful fetch copies every Firebase value into config.json and the cache file
 * before callback.run(true). A failed step 0 or fetch falls back to
 * RemoteConfig.readConfigFromServer.
 */
package com.pelsatra.scanwords.util;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.pelsatra.scanwords.Game;
import com.pelsatra.scanwords.Log;
import com.pelsatra.scanwords.R;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;

public final class RemoteConfigListener implements OnCompleteListener {
    private final int classId;
    private final Game.BoolRunner callback;
    private final RemoteConfig config;
    public RemoteConfigListener(RemoteConfig config, Game.BoolRunner callback, int classId) {
        this.classId = classId;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        switch (classId) {
            case 0:
                if (task.isSuccessful()) {
                    // defaults XML resource
                    config.mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener(
                            new RemoteConfigListener(config, callback, 1));

                } else {
                    config.readConfigFromServer(callback);
                }
            break;
            case 1:
                // Starts the fetch whether or not setting the defaults succeeded.
                config.mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(
                        new RemoteConfigListener(config, callback, 2));
                break;
            default:
                if (task.isSuccessful()) {
                    try {

                        FirebaseRemoteConfig frc = config.mFirebaseRemoteConfig;
                        frc.getInfo();
                        // Values whose source is static, meaning Firebase has neither a fetched
                        // nor a default value, are stored as "", so the JSON keeps the key without
                        // a value.
                        HashMap all = (HashMap) frc.getAll();
                        HashMap<String, String> map = new HashMap<>();
                        for (Object key : all.keySet()) {
                            if (all.get(key) != null) {
                                FirebaseRemoteConfigValue value = (FirebaseRemoteConfigValue) all.get(
                                        key);
                                map.put((String) key,
                                        value.getSource()
                                                == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ?
                                                "" : value.asString());
                            }
                        }
                        config.json = new JSONObject(map);
                        String jsonData = config.json.toString(4);
                        // Written in the Base64 gzip form that RemoteConfig's constructor and
                        // readCustomFile expect.
                        RemoteConfig.writeToFile(Base64.encode(
                                RemoteConfig.compressZip(jsonData, StandardCharsets.UTF_8.name())),
                                StandardCharsets.UTF_8.name());
                    } catch (Exception e) {
                        Log.e("SCANWORD", e.getLocalizedMessage(), e);
                    }
                    // Reached even when building or caching the JSON failed, because the fetch
                    // task itself succeeded.
                    callback.run(task.isSuccessful());
                } else {
                    // readConfigFromServer blocks on OkHttp's synchronous execute, so here it runs
                    // on its own thread.
                    new Thread(() -> config.readConfigFromServer(callback),
                            "Read Config Internal Thread").start();
                }
                break;
        }
    }
}
