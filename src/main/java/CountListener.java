/**
 * Callback type whose single method, onCounts, receives an array of int counts.
 */
public interface CountListener
{
    public void onCounts(int[] data);
}
