/*
 * AWT text field that selects its text on focus and moves the caret to the end when focus leaves.
 * Fields are chained: each constructor links the new field behind prevField, so they must be built
 * in the order the keys should step through. keyPressed follows those links, and reads the shared
 * TextLabel.skipFlag.
 */
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class TabTextField extends TextField implements KeyListener, FocusListener
{
    private static int MAX_LENGTH = 127;
    private static int MIN_LENGTH = 8;
    
    /**
     * Candidate values for order; the one-argument constructor uses MODE_FOUR.
     */
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;
    public static int MODE_FOUR = 4;
    public static int MODE_FIVE = 5;
    public static int MODE_SIX = 6;
    public static int MODE_SEVEN = 7;
    public static int MODE_EIGHT = 8;
    
    /**
     * Id of the ActionEvent fired on Tab, so listeners can recognise it through getID().
     */
    public static int TAB_ACTION = -100;
    private TabTextField previousField;
    /**
     * Set only by the constructor of the field built after this one; stays null for the last field
     * in a chain.
     */
    private TabTextField nextField;
    private int order;
    
    public static String TEXT_ONE;
    public static String TEXT_TWO;
    public static String TEXT_THREE;
    
    static
    {
        TEXT_ONE = decode("");
        TEXT_TWO = decode("");
        TEXT_THREE = decode("");
    }
    
    /**
     * Reverses the repeating five-key XOR applied to the stored texts.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // The key cycles with the position: index 7 gives 7 % 5 = 2 and key 36. XOR is its own
            // inverse, so this loop both encodes and decodes.
            int key;
            switch (i % 5) {
            case 0:
                key = 78;
                break;
            case 1:
                key = 118;
                break;
            case 2:
                key = 36;
                break;
            case 3:
                key = 19;
                break;
            default:
                key = 122;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public TabTextField(String theText, int numChars, int theOrder, TabTextField prevField)
    {
        super(theText, numChars);
        
        this.addFocusListener(this);
        
        this.order = theOrder;
        this.previousField = prevField;
        // Back-link so that Shift with Tab or Enter in the earlier field can move focus here.
        if (prevField != null)
            prevField.nextField = this;
        
        this.addKeyListener(this);
    }
    
    public TabTextField(String theText)
    {
        // The column count equals the initial text length, and the field has no previous link.
        this(theText, theText.length(), MODE_FOUR, null);
        this.addFocusListener(this);
    }
    
    public void setOrder(int theOrder)
    {
        this.order = theOrder;
    }
    
    public void focusLost(FocusEvent evt)
    {
        try
        {
            // Any exception from moving the caret is swallowed, so losing focus never fails.
            setCaretPosition(getText().length()); 
        }
        catch (Exception ex)
        {
        }
    }
    
    public void focusGained(FocusEvent evt)
    {
        // Selecting everything lets the first keystroke replace the old text.
        selectAll();    
    }
    
    /**
     * Tab fires an action event; with Shift held, Tab or Enter moves the focus.
     */
    public void keyPressed(KeyEvent evt)
    {
        int keyCode=evt.getKeyCode();
        if((keyCode == KeyEvent.VK_TAB) || (keyCode == KeyEvent.VK_ENTER)) {
            // processActionEvent hands the event straight to this field's registered action
            // listeners.
            if(keyCode == KeyEvent.VK_TAB)
                this.processActionEvent(new ActionEvent(this, TAB_ACTION, ""));
            if(evt.isShiftDown()) {
                if(nextField != null) {
                    nextField.requestFocus();
                    // With skipFlag 0 focus stops at the next field; otherwise the code falls
                    // through and also requests focus on the previous field. A field with no next
                    // field moves back.
                    if(TextLabel.skipFlag == 0)
                        return;
                }
                if(previousField != null)
                    previousField.requestFocus();
                
            }
        }
    }
    
    public void keyReleased(KeyEvent evt)
    {
    }
    
    public void keyTyped(KeyEvent evt)
    {
    }
}
