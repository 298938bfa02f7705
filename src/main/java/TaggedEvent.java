/*
 * Carries a string tag and an integer code on an AWT event; the code is -1 when none is given.
 */
import java.awt.AWTEvent;

public class TaggedEvent extends AWTEvent {
    private int code = -1;
    private String tag = "";
    
    public TaggedEvent(Object source, int id, String tag, int code) {
        super(source, id);
        // While the static flag is set, every construction flips BaseCanvas.toggled.
        boolean toggled = TaggedEvent.toggled;
        this.code = code;
        this.tag = tag;
        if (toggled) {
            BaseCanvas.toggled = !BaseCanvas.toggled;
        }
    }
    
    public TaggedEvent(Object source, int id, String tag) {
        this(source, id, tag, -1);
    }
    
    public static boolean toggled = false;
}
