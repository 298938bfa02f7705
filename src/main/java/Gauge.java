/*
 * Draws a level gauge into the inherited graphics buffer: a light gray box with a bar sized by
 * value relative to maxValue, vertical or horizontal. update sets value, flag and maximum, then
 * redraws. setValue and setMaxValue alone do not redraw.
 */
import java.awt.Color;

public class Gauge extends BaseCanvas {

    int maxValue = 20;
    long value = 0;
    boolean active = true;
    boolean vertical = true;



    public Gauge(int width, int height, boolean vertical) {
        active = true;
        setSize(width, height);
        this.vertical = vertical;
    }

    public void update(long value, boolean active, int max) {
        setValue(value);
        this.active = active;
        setMaxValue(max);
        render();
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setActive(boolean active) {
        this.active = active;
        render();
    }

    public void setMaxValue(int value) {
        // A zero maximum falls back to 20, so render never divides by zero.
        this.maxValue = value == 0 ? 20 : value;
    }

    public void render() {
        if (graphics == null) {
            return;
        }
        int width = getSize().width - 1;
        int height = getSize().height;
        graphics.setColor(Color.lightGray);
        graphics.fillRect(0, 0, width, height - 1);
        graphics.setColor(Color.darkGray);
        graphics.drawRect(0, 0, width, height - 1);
        // Horizontal gauges are always red; vertical ones turn black when inactive.
        graphics.setColor(active || !vertical ? Color.red : Color.black);
        if (vertical) {
            // preventing gauge overflow
            int vlevel = Math.min(height, (int) Math.round((double) value / maxValue * height));
            graphics.fillRect(0, vlevel, width, height - vlevel - 1);
            graphics.setColor(Color.darkGray);
            graphics.drawRect(0, vlevel, width, height - vlevel - 1);
        	if (!OptionBase.tracing) {
                repaint();
                return;
    		}
        }

        // Example: value 5, max 20, width 99 gives round(74.25) = 74 pixels filled from the left;
        // max stops it going negative when value exceeds max.
        int level = Math.max(0, (int) Math.round(width * (1 - (double) value / maxValue)));
        graphics.fillRect(0, 0, level, height);
        graphics.setColor(Color.darkGray);
        graphics.drawRect(0, 0, level, height);

        repaint();
    }


} // Gauge
