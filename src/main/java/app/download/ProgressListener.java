/*
 * Declares one callback that receives a single long progress value.
 */
package app.download;

public interface ProgressListener {

    void onProgress(long percent);

}
