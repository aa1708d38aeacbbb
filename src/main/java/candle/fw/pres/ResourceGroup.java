package candle.fw.pres;

import java.awt.Image;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The text and icons of an action or view type. new ResourceGroup(name) takes the text of name
 * (ResString) and the icons name + "_ICON_S" (small) and name + "_ICON" (plain) where images of
 * those keys exist. Texts and icons can be held per size variant ("", "_S", "_L").
 */
public class ResourceGroup
{
    private final String name;
    private final Hashtable texts = new Hashtable();
    private final Hashtable icons = new Hashtable();

    public ResourceGroup()
    {
        this.name = null;
    }

    public ResourceGroup(String name)
    {
        this(name, ResString.getString(name));
    }

    /** A group named name with the given text (or, when text is a bundle's id, the text of name in that bundle) and the icons of name. */
    public ResourceGroup(String name, String text)
    {
        this.name = name;
        candle.kjr.resource.Bundle bundle = (name == null) ? null : candle.kjr.resource.BundleManager.getBundle(text);
        if (bundle != null)
            text = bundle.getString(name);
        if (text != null)
            texts.put("", text);
        if (name != null) {
            addIcon("_S");
            addIcon("");
        }
    }

    private void addIcon(String size)
    {
        Image image = ResImage.findImage(name + "_ICON" + size);
        if (image == null && size.length() == 0)
            image = ResImage.findImage(name);
        if (image != null)
            icons.put(size, new ImageIcon(image));
    }

    public String getName()
    {
        return name;
    }

    /** The plain text, else any sized one. */
    public String getText()
    {
        Object text = texts.get("");
        if (text == null)
            text = texts.get("_S");
        if (text == null && !texts.isEmpty())
            text = texts.elements().nextElement();
        return (String) text;
    }

    public void setText(String text)
    {
        setText("", text);
    }

    public void setText(String size, String text)
    {
        if (text == null)
            texts.remove(size);
        else
            texts.put(size, text);
    }

    /** The small icon, else the plain one, else any; null when the group has none. */
    public Icon getIcon()
    {
        Object icon = icons.get("_S");
        if (icon == null)
            icon = icons.get("");
        if (icon == null && !icons.isEmpty())
            icon = icons.elements().nextElement();
        return (Icon) icon;
    }

    public void setIcon(ImageIcon icon)
    {
        setIcon("", icon);
    }

    public void setIcon(String size, ImageIcon icon)
    {
        if (icon == null)
            icons.remove(size);
        else
            icons.put(size, icon);
    }

    public String toString()
    {
        String text = getText();
        return (text != null) ? text : String.valueOf(name);
    }
}
