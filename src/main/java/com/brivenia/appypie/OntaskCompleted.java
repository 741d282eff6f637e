/*
 * The callback FileDownloader calls on the UI thread with "true" or "false".
 */
package com.brivenia.appypie;

/** Receives the text result of a finished background task. */
public interface OntaskCompleted {
    void SyntaskResult(String Result);
}
