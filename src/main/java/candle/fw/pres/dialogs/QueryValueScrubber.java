/*
 * Normalises a query value entered for an attribute before it is used as a constraint. scrubValue
 * reads a numeric property of the attribute, and for three of its values trims the string,
 * optionally strips single quotes, and optionally moves the decimal point by the attribute's scale
 * through rescaleValue. The scale, unscale and stripQuotes flags are set through the do-methods
 * before scrubValue is called, and they persist across calls on the same instance. Every entry and
 * exit is traced through one shared static Unit.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.Attribute;
import candle.fw.model.ExpressionHelper;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.text.DecimalFormat;

public class QueryValueScrubber implements ExpressionHelper.ExpressionScrubber
{

   public static final String IBMCopyright =
      "\nLicensed Materials - Property of Acme\n" +
      "5724-C04\n" + "Copyright Acme Corp. 2005, 2006 All Rights Reserved\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with\n" +
      "Acme Corp.\n";

   
   static final DecimalFormat DECIMAL_FORMAT = 
           new DecimalFormat();
   
   /**
    * Taken from a DecimalFormat built for the default locale and captured once at class load;
    * rescaleValue falls back to '.' when this separator is absent from a value.
    */
   static final char decimalSep = 
           DECIMAL_FORMAT.getDecimalFormatSymbols().getDecimalSeparator();
   
   
   /**
    * Compared by exact equality with constraintTypeClass.getName(), so subclasses do not match; a
    * matching parameter type makes rescaleValue return its input unchanged.
    */
   static final String []noScanTypes =
      {
          "java.lang.String",
          "java.lang.Boolean",
          "java.util.Date",
          "candle.fw.util.VarParm"
      };

   /**
    * The setters keep scale and unscale from both being true; both false means the digits are left
    * as entered.
    */
   boolean scale;
   boolean unscale ;
   boolean stripQuotes = false;

   static Unit unit = null;
   static
   {
      unit = new Unit("QueryValueSscrubber",
                      "candle.fw.pres.dialogs",
                      "1.8.1.1");
   }

   /**
    * Constructor sets so no scaling or unscaling is done
    */
   public QueryValueScrubber()
   {
      unscale = false;
      scale = false;
   }

   /**
    * Set so Attribute display value will be scaled to a real domain value
    */
   public void doScale( boolean val )
   {
      scale = val;
      // Turning scaling on clears unscale, but turning it off leaves unscale as it was.
      if ( val)
      {
         unscale = false;
      }
   }

   /**
    * Set so Attribute domain value will be unscaled to display
    */
   public void doUnscale( boolean val )
   {
      unscale = val;
      if ( val )
      {
         scale  = false;
      }
   }

    public void setNoScale()
    {
        unscale = false;
        scale = false ; 
    }
    
   /**
    * Set so Attribute value will have the quote chars stripped
    */
   public void doQuoteStrip( boolean val )
   {
      stripQuotes = val;
   }

   public Object scrubValue(Attribute attr, Object obj, Class constraintTypeClass)
   {
      Object rtnObj = null;

      // Every return below passes its result through fcn.exitFunction, which closes this trace
      // entry.
      Function fcn = unit.entry(
                       entryOf.Public,
                       "scrubValue(Attribute,Object");

      Object value = obj ; 
      Object newVal = value ;
      
      // This local shadows the field, which is why the flag is read as this.scale further down.
      int scale = 0 ; 

      // A null attribute or value is returned as given, without any conversion.
      if ( attr == null || value == null)
      {
         return fcn.exitFunction(value);
      }

      // The int value of this property selects the case below; any value other than 4, 2 or 16
      // leaves obj unchanged.
      Number val = (Number)attr.getProperty("-16005");

      if (fcn.isTracing(classOf.Detail ))
      {
         fcn.print("About to scrub Attribute: " +
                            attr.getProperty("-1020") +
                            ", value: " +
                            value);
         fcn.print(" Attribute type.........: " + val);
         fcn.print(" Scale Value............: " + this.scale);
         fcn.print(" Unscale Value..........: " + this.unscale);
         fcn.print(" Strip quotes from value: " + stripQuotes);
         fcn.print(" ParameterType..........: " +
                            constraintTypeClass.getName());
      }

      switch (val.intValue())
      {
         case 4:
         {
            if ( stripQuotes)
            {
               /*
               * Strip the quote delimiters off the value object
               */
               String stripped = ((String)value).trim();

               // The length check keeps a lone quote from being treated as both delimiters;
               // "'abc'" becomes "abc".
               if (stripped.length() > 1 &&
                   stripped.startsWith("'") && stripped.endsWith("'"))
               {
                  value = stripped.substring(1, stripped.length() - 1);
               }
            }
         }
         // fall thru
         case 2:
         case 16:
         {
            // Values reaching this case are cast to String, and leading and trailing blanks are
            // dropped even when no scaling applies.
            String s = ((String)value).trim();
            if( unscale )
            {
                // Unscaling first runs the attribute's unFormat on the text, so rescaleValue
                // receives its result rather than the raw input.
                s = attr.unFormat(s).toString();
            }
            // Text wrapped in '$' at both ends is passed through untouched, even when scaling or
            // unscaling is on.
            if( s.startsWith("$") && s.endsWith("$"))
            {
                newVal = s; 
            }
            else if( (! this.scale && ! unscale))
            {
                newVal = s; 
            }
            else
            {
                scale = attr.getScale(); 
                // A scale of zero or less means there is no decimal shift to apply.
                if( scale > 0 )
                {
                   newVal = rescaleValue(
                       s,
                       scale,
                       constraintTypeClass);       
                }
                else
                {
                   newVal = s;
                }
            }

             break;
         }
         default:
         {
             break;
         }
      }
      
      if (fcn.isTracing(classOf.Detail ))
      {
         fcn.print(" scrubbed value now.....: " + newVal);
      }

      return fcn.exitFunction(newVal);

   }

   private String rescaleValue(String value ,
                               int      scale , 
                               Class constraintTypeClass)
   {
      Long l = null ; 
      
      Function fcn = unit.entry(entryOf.Public,
                             "rescaleValue(String,int,Class)");
      
      String rtn = value;
      l = null ; 
      
      String type = constraintTypeClass.getName() ; 
      
      boolean noScale = false ; 
      
      // Stops at the first name that matches the parameter type.
      for(int i=0; i < noScanTypes.length ; i++)
      {
          if( noScanTypes[i].equals(type) )
          {
              noScale = true;
              break;   
          }
      }
      
      if( noScale )
      {
         rtn = value ; 
      }
      else
      if( unscale )
      {
          // Unscaling removes the separator and pads zeros until there are scale digits after it;
          // "12.5" with scale 3 gives "125" plus two zeros, "12500", and "12" with scale 2 gives
          // "1200".
          int pos = value.lastIndexOf(decimalSep);
          if (pos < 0)
          {
              pos = value.lastIndexOf('.');
          }
          
          if (pos < 0)      
          {
            // add scale zeros to end of value
            StringBuffer buf = new StringBuffer(value);
            for (int i = 0; i <  scale ; i++)
            {
                buf.append("0");
            }
            rtn = buf.toString();
          }
          else
          {  
            // drop the decimal point
            StringBuffer buf = new
                     StringBuffer(value.substring(0,pos));
            /*
             * add back string to right of .
             */
            buf.append(value.substring(pos+1));
              /*
               * now add zeros on end until  the count
               * of digits to the right of decimal is equal
               * to scale
               */
              int diff = scale -
                      (value.length() - pos -1) ;
              // diff is the number of missing fraction digits; when the value already has scale or
              // more digits after the separator, no zeros are added.
              for(int j=0; j<diff;j++)
              {
                  buf.append("0");
              }
              rtn = buf.toString();
          }
      }
      else
      {
          // Scaling only changes a value that has no separator; a value that already has one is
          // returned as it came in.
          int pos = value.lastIndexOf(decimalSep);
          if (pos < 0)
          {
              pos = value.lastIndexOf('.');
          }
          if (pos < 0)
          {
              /*
               * no dec point in value
               */
              int zeros = 0 ; 
              // The dot is placed scale digits from the right; "12345" with scale 2 gives pos 3
              // and "123.45".
              pos = value.length() - scale ;
              if( pos < 0 ) 
              {
                  if( fcn.isTracing( classOf.Error ))
                  {
                      fcn.print("Raw data: " + value +
                                " has too few digits for" +
                                " scaling by factor: " + 
                                scale ); 
                  }
                  pos = 0 ; 
                  // With too few digits the dot goes at the front and the shortfall becomes
                  // leading zeros; "5" with scale 3 gives ".005".
                  zeros = scale - value.length(); 
              }
              /*
               * insert the dot, padding zeroes after it
               * when there are too few digits
               */
              StringBuffer buf = new
                      StringBuffer(value.substring(0,pos));
              buf.append('.');
              buf.append(value.substring(pos));
              
              for(int i=0; i < zeros ; i++)
              {
                  // Each zero is inserted just after the dot, which sits at index 0 whenever zeros
                  // is non-zero.
                  buf.insert(pos + 1, "0");
              }
              rtn = buf.toString();  
          }
      }

      return (String)fcn.exitFunction(rtn);

   }
}
