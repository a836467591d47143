/*
 * Packs composable calls that need two captured values and an int ahead of the Composer and
 * changed flags. invoke unboxes arg2, and the kind then selects either a main-screen function or a
 * Compose runtime helper, passing it first, second and key. Kinds 0 and 1 draw dashboard content.
 * The remaining kinds forward to animation, canvas, context menu, lazy layout, composition local,
 * composable lambda and retained value helpers. Every kind treats arg1 as a Composer and arg2 as a
 * boxed Integer.
 */
package app.ui.lambdas;

import androidx.compose.animation.core.Transition;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.retain.RetainedValuesStore;
import androidx.compose.ui.Modifier;

import com.dorverio.client.ui.screens.MainScreenKt;
import com.dorverio.client.viewmodel.DashboardUiState;

public final class DashboardLambda implements v3.e_2 {
    public final int kind;
    /**
     * What this holds depends on the kind: a label, a dashboard state, a modifier or an array of
     * provided values, among others.
     */
    public final Object first;
    public final Object second;
    /**
     * Most kinds pass key after first and second. Kinds 5 and 10 pass it between them.
     */
    public final int key;

    /**
     * The argument order differs from the other constructor: the second argument becomes key, the
     * third becomes second, and the last becomes kind. For example, new DashboardLambda(p, 7, q,
     * 5) stores first=p, key=7, second=q and kind=5, which routes to the lazy layout item case.
     */
    public DashboardLambda(Object first, int second, Object third, int fourth) {
        this.kind = fourth;
        this.first = first;
        this.key = second;
        this.second = third;
    }

    /**
     * Takes both objects first, then key, then kind.
     */
    public DashboardLambda(Object first, Object second, int key, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.key = key;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        // Unboxed once before the switch, so a null arg2 throws NullPointerException whatever the
        // kind.
        int changed = ((Integer) arg2).intValue();
        switch (kind) {
            case 0: {
                String label = (String) first;
                String value = (String) second;
                return MainScreenKt.agentStatusRowContent(label, value, key, composer, changed);
            }
            case 1: {
                DashboardUiState state = (DashboardUiState) first;
                v3.a_2 additionalKey = (v3.a_2) second;
                return MainScreenKt.dashboardContent(state, additionalKey, key, composer, changed);
            }
            case 2: {
                Transition transition = (Transition) first;
                return Transition.a(transition, second, key, composer, changed);
            }
            case 3: {
                Modifier modifier = (Modifier) first;
                v3.c_2 action = (v3.c_2) second;
                return CanvasKt.c(modifier, action, key, composer, changed);
            }
            case 4: {
                ContextMenuScope scope = (ContextMenuScope) first;
                ContextMenuColors colors = (ContextMenuColors) second;
                return ContextMenuScope.b(scope, colors, key, composer, changed);
            }
            case 5: {
                LazyLayoutItemProvider provider = (LazyLayoutItemProvider) first;
                return LazyLayoutItemContentFactoryKt.b(provider, key, second, composer, changed);
            }
            case 6: {
                ProvidedValue value = (ProvidedValue) first;
                v3.e_2 lambda = (v3.e_2) second;
                return CompositionLocalKt.a(value, lambda, key, composer, changed);
            }
            case 7: {
                ProvidedValue[] values = (ProvidedValue[]) first;
                v3.e_2 lambda = (v3.e_2) second;
                return CompositionLocalKt.d(values, lambda, key, composer, changed);
            }
            case 8: {
                CompositionLocalContext context = (CompositionLocalContext) first;
                v3.e_2 lambda = (v3.e_2) second;
                return CompositionLocalKt.c(context, lambda, key, composer, changed);
            }
            case 9: {
                ComposableLambdaImpl callback = (ComposableLambdaImpl) first;
                return ComposableLambdaImpl.o(callback, second, key, composer, changed);
            }
            case 10: {
                Object[] values = (Object[]) first;
                ComposableLambdaNImpl lambda = (ComposableLambdaNImpl) second;
                return ComposableLambdaNImpl.a(values, key, lambda, composer, changed);
            }
            // Covers kind 11 and any value outside 0 to 10, which all go to the retained values
            // store helper.
            default: {
                RetainedValuesStore store = (RetainedValuesStore) first;
                v3.e_2 lambda = (v3.e_2) second;
                return LocalRetainedValuesStoreKt.a(store, lambda, key, composer, changed);
            }
        }
    }
}
