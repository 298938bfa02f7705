/**
 * ModelProvider
 */
public interface ModelProvider {
	
	Key getModel();

} // ModelProvider
