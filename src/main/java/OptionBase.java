/**
 * Base question option whose title, label, question and answer-check methods return empty or zero
 * defaults, while its setters and getters keep the selection, index, enabled flag and count.
 */
public class OptionBase {
    /**
     * Shared static flag that ExerciseState.init reads while it captures checkbox states.
     */
    public static boolean tracing;

    protected int position;

    protected int selected;

    protected final int maxCount;

    public String[] labels;

    protected int index;

    protected boolean enabled;

    protected int count;
    
    /**
     * Starts with selected and index at -1, disabled, and maxCount fixed at 3.
     */
    public OptionBase() {
        this.selected = -1;
        this.maxCount = 3;
        this.index = -1;
        this.enabled = false;
    }

    public void setLevel(int level) {

    }

    public String getTitle() {
    	return "";

    }
    
	public String getLabel() {
        return "";
    }

	public int checkAnswer(String answer) {
		return 0;
	}

    public String newQuestion(boolean[] marks) {
        return "";
    }

    public String newQuestion(int topic) {
        return "";
    }
    
	public void setIndex(int idx) {
		this.index = idx;
	}

	public void setEnabled(boolean flag) {
		this.enabled = flag;
	}
	
	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getSelected() {
		return selected;
	}
	
	public int getCount() {
		return count;
	}
	

}
