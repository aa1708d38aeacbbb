/*
 * Enables the export action only when the context's "-4301" adapter is a PresentationAdapter that
 * reports itself exportable, and never for a table adapter with no rows. execute opens an
 * ExportToDiskDialog with that adapter, the "-18007" container and the selection. The
 * single-object overloads wrap their argument and forward to these methods.
 */
package candle.fw.pres.dialogs;

import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.adapters.TableAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.Container;
import java.util.Hashtable;

        /**
 * This class implements the action handler for "ExportToDisk"
 *
 */
public class ExportToDiskActionHandler extends ActionHandlerAdapter
{
        public static String revisionNumber = "1.2";

        static Unit unit = null;
        static
        {
                unit = new Unit("ExportToDiskActionHandler", "candle.fw.pres.dialogs", revisionNumber);
        }
        
        /**
         * The empty-table check comes first, so a TableAdapter with no rows is disabled whatever
         * isExportable reports. A null adapter or any other type gives false.
         */
        public boolean isEnabled(Hashtable context, Object obj, Object []data)
        {
               Function f = unit.entry(entryOf.Public, "isEnabled");
               Object type = context.get("-4301");

               if ((type instanceof TableAdapter) && ((TableAdapter)type).getMainTable().getRowCount() < 1)
               {
                    if (f.isTracing(classOf.Detail))
                            f.print("no rows to output");

                    f.exitFunction(false);

                    return false;
                }

               if (type instanceof PresentationAdapter)
               {
                   boolean isExportable = ((PresentationAdapter)type).isExportable();

                    if (f.isTracing(classOf.Detail))
                            f.print("type is a "+type.getClass().getName());

                    f.exitFunction(isExportable);
     
                   return isExportable;
               }


              if (f.isTracing(classOf.Detail))
                      f.print("adapter is a "+(type == null ? "null" : type.getClass().getName()));

              f.exitFunction(false);

              return false;
        }
        
        /**
         * Only the first selected object is passed on, so selection must have at least one
         * element; the type argument plays no part.
         */
        public boolean isEnabled(Hashtable context, Object []selection, Object []data, int type)
        {
                return isEnabled(context,selection[0], data);
        }


        /**
         * When the adapter is not a PresentationAdapter nothing is opened and the call has no
         * effect.
         */
        public void execute(Hashtable context, Object []selection, Object []data, int type)
        {
                Object obj = context.get("-4301");
                if (obj instanceof PresentationAdapter)
                {
                        new ExportToDiskDialog((PresentationAdapter)obj, (Container)context.get("-18007"),selection);
                }
        }
        
        /**
         * Wraps the single object in an array and uses view type 0.
         */
        public void execute(Hashtable context, Object obj, Object []data)
        {
                Function f = unit.entry(entryOf.Public, "execute");

                execute(context, new Object[]{obj}, data, 0);

                f.exit();
        }
        
}
