/*
 * Plain holder for integer metrics that buildAction copies onto an action under fixed keys; any
 * field left unset is sent as 0.
 */
package ads.analytics.tracking;

public class TrackParams {
    public int offset;
    public int position;
    public int height;
    public int count;
    public int duration;
    public int width;
}
