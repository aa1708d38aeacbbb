// Stands in for the portal server's deletion of workspaces: WORKSPACE op 2 drops the requesting user's workspace: a copy
// of a global one (the global one then shows again) with the user's links of it, or one of the user's own with all its
// links.
package standin.server;

import candle.fw.model.RequestException;

import java.util.Map;

class WorkspaceAnswers {

   static Object delete(Store store, Answers.Request r) throws Answers.Failure {
      if (store.workspaces.remove(Store.key(r.objectType, r.id(), r.user)) == null) {
         throw new Answers.Failure(RequestException.ErrorCodes.PROPERTYBASED,
            "Workspace " + r.objectType + "/" + r.objectId + " of " + r.user + " not found");
      }
      String workspace = r.objectType + "~" + r.objectId;
      boolean global = store.workspace(r.objectType, r.id(), "") != null;
      store.links.entrySet().removeIf((Map.Entry<String, ?> e) -> e.getKey().startsWith(workspace + "\n")
         && (!global || e.getKey().endsWith("\n" + r.user)));
      return null;
   }
}
