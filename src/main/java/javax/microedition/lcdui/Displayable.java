package javax.microedition.lcdui;

/** What Display.setCurrent accepts. */
public abstract class Displayable {
}
