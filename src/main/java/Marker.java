/**
 * Marker
 */
public interface Marker {

} // Marker
