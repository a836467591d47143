/*
 * Packs composable calls that take five captured values and an int ahead of the Composer and
 * changed flags. invoke unboxes arg2, and the kind then picks the target: the main screen entry, a
 * transition animation helper, a list item layout, or a composable lambda call.
 */
package app.ui.lambdas;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.animation.core.Transition;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.material3.ListItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.dorverio.client.ui.screens.MainScreenKt;
import com.dorverio.client.viewmodel.DashboardUiState;

public final class DashboardStateLambda implements v3.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int key;

    public DashboardStateLambda(Object first, Object second, Object third, Object fourth, Object firstKey, int key, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        // The constructor's firstKey parameter is stored here and passed as the fifth value, after
        // fourth, to every target.
        this.fifth = firstKey;
        this.key = key;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        int changed = ((Integer) arg2).intValue();
        switch (kind) {
            // Case 1 appears before case 0, but order does not matter here; each branch returns,
            // so every kind reaches exactly one target.
            case 1:
                return TransitionKt.a((Transition) first, (Transition.TransitionAnimationState) second, third, fourth, (FiniteAnimationSpec) fifth, key, composer, changed);
            case 0: {
                return MainScreenKt.mainScreenEntry((DashboardUiState) first, (v3.c_2) second, (v3.a_2) third, (v3.a_2) fourth, (v3.a_2) fifth, key, composer, changed);
            }
            case 2: {
                v3.e_2 leadingContent = (v3.e_2) first;
                v3.e_2 trailingContent = (v3.e_2) second;
                v3.e_2 headline = (v3.e_2) third;
                v3.e_2 supporting = (v3.e_2) fourth;
                v3.e_2 overline = (v3.e_2) fifth;
                return ListItemKt.b(leadingContent, trailingContent, headline, supporting, overline, key, composer, changed);
            }
            // Kind 3 and any value outside 0 to 2 land here, and they need first to be a
            // ComposableLambdaImpl.
            default: {
                return ComposableLambdaImpl.n((ComposableLambdaImpl) first, second, third, fourth, fifth, key, composer, changed);
            }
        }
    }
}
