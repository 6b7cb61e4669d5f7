// Stand-in for the LuckyWheel library's item (the library is not served here): one slice of the wheel.
package rubikstudio.library.model;

public class LuckyItem {
    public String text;
    public int icon;
    public int color;
}
