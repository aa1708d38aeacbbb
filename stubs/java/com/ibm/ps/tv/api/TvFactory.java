// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): the standard metadata sets and the making of an application.
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuFont;
import com.ibm.ps.reuse.data.RuMetaData;
import java.awt.Color;
import java.awt.Font;
import java.util.Locale;

public class TvFactory {
    public static TvListOfMetaData makeListOfStandardMetaData() {
        TvListOfMetaData list = new TvListOfMetaData();
        list.put(makeAppPropertiesMetaData());
        list.put(makeResMetaData());
        list.put(makeViewerPropertiesMetaData());
        for (String name : new String[] {"restype", "resupdate", "status", "node", "link", "conn"}) list.put(new RuMetaData(name));
        RuMetaData text = new RuMetaData("text");
        text.add(new RuMetaData.STRING("name", 1, 80, "", false));
        list.put(text);
        return list;
    }

    public static RuMetaData makeViewerPropertiesMetaData() {
        RuMetaData md = new RuMetaData("viewer");
        md.add(new RuMetaData.STRING("name", 1, 256, "", false));
        md.add(new RuMetaData.STRING("mode", 1, 16, "graphic", false));
        md.add(new RuMetaData.STRING("layout.style", 1, 32, "hier", false));
        md.add(new RuMetaData.BOOL("layout.autoLabel", false));
        md.add(new RuMetaData.BOOL("layout.on.open", true));
        md.add(new RuMetaData.BOOL("status.colored.labels", false));
        md.add(new RuMetaData.NUMBER("table.flags", 0));
        for (String kind : new String[] {"conn", "fixed", "free", "link", "node"}) {
            md.add(new RuMetaData.FONT("f.text." + kind, new RuFont("Dialog", Font.PLAIN, 10)));
            md.add(new RuMetaData.COLOR("c.text." + kind, new RuColor(Color.black)));
        }
        md.add(new RuMetaData.COLOR("c.line.conn", new RuColor(Color.gray)));
        md.add(new RuMetaData.COLOR("c.line.link", new RuColor(Color.gray)));
        md.add(new RuMetaData.COLOR("c.sel.bg", new RuColor(Color.blue)));
        md.add(new RuMetaData.COLOR("c.sel.fg", new RuColor(Color.white)));
        md.add(new RuMetaData.COLOR("bkg.color", new RuColor(Color.white)));
        return md;
    }

    public static RuMetaData makeAppPropertiesMetaData() {
        RuMetaData md = new RuMetaData("app");
        md.add(new RuMetaData.BOOL("overview.selection", false));
        md.add(new RuMetaData.BOOL("overview.bgColor", false));
        md.add(new RuMetaData.PLUGIN("plugin.topology"));
        md.add(new RuMetaData.PLUGIN("plugin.table"));
        return md;
    }

    public static RuMetaData makeResMetaData() {
        RuMetaData md = new RuMetaData("res");
        md.add(new RuMetaData.STRING("name", 1, 256, "", false));
        md.add(new RuMetaData.STRING("ref.rt", 1, 256, "", false));
        md.add(new RuMetaData.NUMBER("status", 0));
        return md;
    }

    public static ITvApp makeApp(TvListOfMetaData md, TvResTypeList types, TvStatusList statuses, TvAppProperties props, ITvAppSupport support, Locale locale) {
        return new TvSwingApp(md, types, statuses, props, support, locale);
    }
}
