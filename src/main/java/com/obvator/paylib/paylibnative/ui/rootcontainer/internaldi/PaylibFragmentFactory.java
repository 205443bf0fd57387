/*
 * Lets Android's fragment manager create fragments through a class-to-provider map, so fragments
 * with constructor arguments can be rebuilt from a class name. Classes absent from the map fall
 * back to the default FragmentFactory creation.
 */
package com.obvator.paylib.paylibnative.ui.rootcontainer.internaldi;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import java.util.Map;

import javax.inject.Provider;

public final class PaylibFragmentFactory extends FragmentFactory {
    public final Map<Class<? extends Fragment>, Provider<Fragment>> providerMap;

    public PaylibFragmentFactory(Map<Class<? extends Fragment>, Provider<Fragment>> providerMap) {
        this.providerMap = providerMap;
    }

    /**
     * Exposes the default FragmentFactory behaviour, which is used for classes that have no map
     * entry.
     */
    public final Fragment instantiateSuper(ClassLoader classLoader, String className) {
        return super.instantiate(classLoader, className);
    }

    @NonNull
    @Override
    public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
        // The map is keyed by Class rather than by name, so the name has to be resolved before the
        // lookup.
        Class<? extends Fragment> clx = loadFragmentClass(classLoader, className);
        Provider<Fragment> provider = providerMap.get(clx);
        if (provider == null) {
            return instantiateSuper(classLoader, className);
        }
        return provider.get();
    }
}
