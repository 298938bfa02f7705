public interface Lifecycle {
    /**
     * Call at begin of Object' life cycle
     */
    public void begin();
    
    /**
     * Call at end of Object' life cycle
     */
    public void end();
}
