// Stands in for cn.addapp.pickers.common.LineConfig (AndroidPicker, served by no registry): the look of the wheels'
// divider lines. The stand-in's pickers draw their own dividers, so these values are only kept.
package cn.addapp.pickers.common;

public class LineConfig {

    private int color;
    private int alpha;
    private boolean visible = true;

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
