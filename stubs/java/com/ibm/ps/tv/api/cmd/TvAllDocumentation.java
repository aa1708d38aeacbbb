// Stand-in for the outside topology-viewer library (com.ibm.ps.tv): prints the documentation of the commands this viewer supports.
package com.ibm.ps.tv.api.cmd;

public class TvAllDocumentation {
    private static final String[][] COMMANDS = {
        {"TvAllNop", "all", "does nothing; runs the graphic or table hook of a subclass"},
        {"TvAllExit", "all", "ends a command sequence when its test says so"},
        {"TvCmdSequence", "all", "runs commands in order on one data object"},
        {"TvAnyBusy", "all", "shows or ends the busy cursor"},
        {"TvAnySetVCL", "all", "puts a content list in the data"},
        {"TvAnySelectionQuery", "all", "puts the selection in the data"},
        {"TvAnySelectVCL", "all", "selects the content list of the data"},
        {"TvAnyDeselectAll", "all", "clears the selection"},
        {"TvAnyInvertSelection", "all", "selects the shown elements not selected"},
        {"TvAnyFind", "all", "finds nodes by name (TvNameFindCriteria, * and ?) or status (TvStatusFindCriteria)"},
        {"TvAnySetModelData", "all", "makes the content list of the data the content of the view"},
        {"TvAnyViewAs", "all", "switches between the graphic and the table"},
        {"TvTableComponent", "all", "gives the table bean"},
        {"TvGraphicFitToWindow", "graphic", "zooms so that the whole graph fits the window"},
        {"TvGraphicCenterInWindow", "graphic", "scrolls the graph to the middle of the window"},
        {"TvGraphicZoomIn", "graphic", "zooms in one step"},
        {"TvGraphicZoomOut", "graphic", "zooms out one step"},
        {"TvGraphicZoomToSelected", "graphic", "zooms to the selected nodes"},
        {"TvGraphicOverview", "graphic", "opens a small window showing the whole graph"},
        {"TvGraphicHideSelected", "graphic", "hides the selected nodes and their lines"},
        {"TvGraphicUnhideAll", "graphic", "shows every hidden node again"},
        {"TvGraphicRemoveBends", "graphic", "straightens the selected lines"},
        {"TvGraphicLayer", "graphic", "shows, hides or toggles a layer (node labels, link labels, nodes, links, background, texts)"},
        {"TvGraphicKeyboardAccelerator", "graphic", "binds a key to a command"},
    };

    public static void main(String[] args) {
        System.out.println("Commands of the topology viewer (name, modes, what it does):");
        for (String[] c : COMMANDS) System.out.println("  " + c[0] + " [" + c[1] + "]: " + c[2]);
    }
}
