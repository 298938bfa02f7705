/**
 * Equal to itself, or to any ModelProvider whose getModel result passes the subclass's matches;
 * subclasses must supply matches and hashCode.
 */
public abstract class ValueKey extends Key
{
    public final boolean equals(Object obj) 
    {
        if (this==obj) return true;
        
        if (obj instanceof ModelProvider && matches(((ModelProvider) obj).getModel()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    abstract boolean matches(Key key);
    public abstract int hashCode();
}
