package cn.galnorex.finance.stocklib.weight.xtablayout;

/**
 * Int value between two ends for a fraction, as the framework's int animator gives it
 * (HandlerAnimator.getValue, the back end below API 12).
 */
class ColorEvaluator {

    static int evaluate(int start, int end, float fraction) {
        return start + Math.round(fraction * (end - start));
    }
}
