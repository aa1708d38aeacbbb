package candle.fw.corba.CTDataBus;

import candle.fw.corba.CTProperty.Property;
import candle.fw.corba.Encoder;
import candle.fw.corba.ORBHolder;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestContext;
import candle.fw.model.RequestException;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.omg.CORBA.Any;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;
import org.omg.CORBA.TRANSIENT;

/**
 * The client side of the portal server's data bus: finds the server's CTDataBus::Manager through
 * the IOR its web server publishes, sends each request (encoded with Encoder) and hands the
 * decoded reply (see Decoder) to the request. Held in ORBHolder.databus by QueryModelMgr.
 * <p>
 * Failures become RequestExceptions: one the server declares keeps its code and properties; a
 * server that cannot be reached gives REQUEST_SERVER_UNAVAILABLE with "-2102" text, any other
 * CORBA failure REQUEST_IMPLEMENTATION_UNAVAILABLE, a request that cannot be encoded
 * REQUEST_INVALID and a reply that cannot be decoded REQUEST_RESULTS_INVALID.
 */
public class DataBus {

   static Unit unit = new Unit("DataBus", "candle.fw.corba.CTDataBus", "1.0");

   private final ORB orb;
   private final Manager manager;
   /** Server cursor handle of each request that holds one (paged results). */
   private final Map cursors = Collections.synchronizedMap(new WeakHashMap());

   private DataBus(ORB orb, Manager manager) {
      this.orb = orb;
      this.manager = manager;
   }

   /**
    * Connects to the server named by the DataBus URL of a new RequestContext
    * (cnp.http.url.DataBus, or the URL built from the cnp.http.url.* parts).
    */
   public static DataBus make() throws InstantiationException {
      Function function = unit.entry(entryOf.Public, "make()");
      String url = null;
      try {
         ORB orb = ORBHolder.initORB(null);
         url = new RequestContext().getDataBusURL();
         String ior = readIOR(url);
         Manager manager = ManagerHelper.narrow(orb.string_to_object(ior));
         return (DataBus) function.exitFunction(new DataBus(orb, manager));
      } catch (Exception exception) {
         if (function.isTracing(classOf.Error)) {
            function.print("EXCEPTION: unable to reach the data bus at " + url + ": " + exception);
         }
         InstantiationException failure = new InstantiationException("Unable to connect to the portal server"
            + (url != null ? " at " + url : "") + ": " + exception);
         failure.initCause(exception);
         throw failure;
      }
   }

   /** The IOR text the server's web server answers at url. */
   private static String readIOR(String url) throws IOException {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(30000);
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
         throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (InputStream in = connection.getInputStream()) {
         in.transferTo(bytes);
      }
      String ior = bytes.toString(StandardCharsets.ISO_8859_1).trim();
      if (!ior.startsWith("IOR:")) {
         throw new IOException("no IOR at " + url);
      }
      return ior;
   }

   /** Sends the request and stores its decoded result (and pages) in it. */
   public void executeRequest(PBasedRequest req) throws RequestException {
      Function function = unit.entry(entryOf.Public, "executeRequest(PBasedRequest)");
      RequestDef def;
      try {
         def = toRequestDef(req);
      } catch (RuntimeException exception) {
         throw failure(function, req, RequestException.ErrorCodes.REQUEST_INVALID, "Unable to encode the request: " + exception, exception);
      }

      ResultDef result;
      try {
         result = manager.execute(def);
      } catch (RequestFailed failed) {
         if (function.isTracing(classOf.Error)) {
            function.print("server declared failure " + failed.errorCode + " for " + req);
         }
         throw new RequestException(req, failed.errorCode, Decoder.toPropertySet(failed.properties));
      } catch (SystemException exception) {
         boolean unreachable = exception instanceof COMM_FAILURE || exception instanceof TRANSIENT
            || exception instanceof OBJECT_NOT_EXIST || exception instanceof NO_RESPONSE
            || exception instanceof TIMEOUT || exception instanceof INV_OBJREF;
         throw failure(function, req, unreachable ? RequestException.ErrorCodes.REQUEST_SERVER_UNAVAILABLE
            : RequestException.ErrorCodes.REQUEST_IMPLEMENTATION_UNAVAILABLE, "The portal server failed: " + exception, exception);
      }

      try {
         req.setResult(Decoder.anyToObject(result.result));
      } catch (RuntimeException exception) {
         throw failure(function, req, RequestException.ErrorCodes.REQUEST_RESULTS_INVALID, "Unable to decode the reply: " + exception, exception);
      }
      req.setPages(result.totalPages, result.currentPage);
      if (result.handle.length() > 0) {
         cursors.put(req, result.handle);
      } else {
         cursors.remove(req);
      }
      function.exit();
   }

   private RequestDef toRequestDef(PBasedRequest req) {
      PropertySet constraints = req.getConstraints();
      Property[] constraintSequence = (constraints == null) ? new Property[0] : Encoder.mapPBasedToPropertySequence(constraints);
      String handle = (String) cursors.get(req);
      return new RequestDef(text(req.getRequestType()), req.getOperation(), text(req.getObjectType()),
         toAny(req.getObjectID()), constraintSequence, toAny(req.getObject()),
         (req.getUser() == null) ? "" : text(req.getUser().getProtectedId()),
         req.getPullSize(), req.getPageSize(), req.getCursorPage(), text(handle), Locale.getDefault().toString());
   }

   /** An Any holding nothing for null. */
   private Any toAny(Object object) {
      return (object == null) ? orb.create_any() : Encoder.objectToAny(object);
   }

   private static String text(String s) {
      return (s == null) ? "" : s;
   }

   /** A RequestException with code and "-2102" text, caused by cause. */
   private static RequestException failure(Function function, PBasedRequest req, int code, String text, Throwable cause) {
      if (function.isTracing(classOf.Error)) {
         function.print("EXCEPTION: " + text);
      }
      PropertySet props = new PropertySet();
      props.putProperty("-2102", text);
      RequestException exception = new RequestException(req, code, props);
      exception.initCause(cause);
      return exception;
   }

   /** Releases the server cursor the request holds, if any. */
   public void requestDestroyed(PBasedRequest req) throws RequestException {
      Function function = unit.entry(entryOf.Public, "requestDestroyed(PBasedRequest)");
      String handle = (String) cursors.remove(req);
      if (handle != null) {
         try {
            manager.release(handle);
         } catch (SystemException exception) {
            throw failure(function, req, RequestException.ErrorCodes.REQUEST_CLEANUP_FAILED, "Unable to release cursor " + handle + ": " + exception, exception);
         }
      }
      function.exit();
   }

   /**
    * A copy starts without a server cursor: the cursor stays with the request that opened it and
    * is released when that one is destroyed, so nothing is released here.
    */
   public void requestCopied(PBasedRequest req) {
      Function function = unit.entry(entryOf.Public, "requestCopied(PBasedRequest)");
      if (function.isTracing(classOf.Detail)) {
         function.print("copied " + req + (cursors.containsKey(req) ? ", keeps its cursor" : ""));
      }
      function.exit();
   }
}
