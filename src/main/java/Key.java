/**
 * A key that is its own model, so that keys compare through ModelProvider.
 */
public abstract class Key implements ModelProvider {

	public Key getModel() {
		return this;
	}
}
