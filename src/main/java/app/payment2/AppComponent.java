/*
 * Wires a set of providers from the builder f_2: a context provider from g_2 feeds a repository
 * provider built by j1.g_2 and, with a second va.r_2 factory, a service factory built by
 * androidx.navigation.h_2, whose result va.r_2 wraps once more. Each factory is wrapped in b0_2
 * unless it already is one, so nothing is wrapped twice.
 */
package app.payment2;

import android.content.Context;

import app.payment2.b_2;
import app.payment2.f_2;
import app.payment2.g_2;
import kotlin.jvm.internal.Intrinsics;

import pf.b0_2;
import pf.c0_2;

public final class AppComponent {
    public c0_2<Context> contextProvider;
    public c0_2<n_2> repositoryProvider;
    public c0_2<b_2> serviceProvider;

    public AppComponent(f_2 builder) {
        g_2 contextFactory = new g_2(builder);
        this.contextProvider = contextFactory;
        c0_2 firstFactory = new va.r_2((c0_2) contextFactory, (char[]) null);
        Object uninitialized = b0_2.c;
        c0_2 scopedFirst = !(firstFactory instanceof b0_2) ? new b0_2<>(firstFactory) : firstFactory;
        c0_2 repositoryFactory = new j1.g_2(this.contextProvider, scopedFirst);
        this.repositoryProvider = !(repositoryFactory instanceof b0_2) ? new b0_2<>(repositoryFactory) : repositoryFactory;
        c0_2 secondFactory = new va.r_2(this.contextProvider, (byte[]) null);
        c0_2 scopedSecond = !(secondFactory instanceof b0_2) ? new b0_2<>(secondFactory) : secondFactory;
        // The repository provider must already be assigned here, because the service factory
        // receives its current value alongside the context provider.
        c0_2 serviceFactory = new androidx.navigation.h_2(this.repositoryProvider, scopedSecond, this.contextProvider, 2);
        c0_2 scopedService = !(serviceFactory instanceof b0_2) ? new b0_2<>(serviceFactory) : serviceFactory;
        c0_2 serviceWrapper = new va.r_2(scopedService);
        this.serviceProvider = !(serviceWrapper instanceof b0_2) ? new b0_2<>(serviceWrapper) : serviceWrapper;
    }
}
