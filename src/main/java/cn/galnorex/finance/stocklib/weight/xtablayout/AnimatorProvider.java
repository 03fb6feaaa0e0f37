/*
 * Central entry point for creating TabAnimator instances. create delegates to the shared factory,
 * which picks the back end from the device API level each time it is called.
 */
package cn.galnorex.finance.stocklib.weight.xtablayout;

import android.os.Build;

class AnimatorProvider {
    static final TabAnimator.AnimatorFactory factory = new TabAnimator.AnimatorFactory() {
        @Override
        public TabAnimator create() {
            // API 12 and higher get the framework ValueAnimator; older devices fall back to the 10
            // ms Handler loop.
            return new TabAnimator(Build.VERSION.SDK_INT >= 12 ? new ValueAnimatorWrapper() : new HandlerAnimator());
        }
    };

    private interface ProviderImpl {
    }

    private static class Api21Provider implements ProviderImpl {
    }

    private static class LegacyProvider implements ProviderImpl {
    }

    private static ProviderImpl implementation;

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            implementation = new Api21Provider();
        } else {
            implementation = new LegacyProvider();
        }
    }


    static TabAnimator create() {
        return factory.create();
    }
}
