package me.taltalor.app.baselib.callback;

/**
 * The result of an analysis: its model and the list behind it.
 */
public interface AnalyzeCallback<M, L> {

    void onAnalyzed(M model, L list);
}
