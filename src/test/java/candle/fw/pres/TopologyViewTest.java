package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.pres.adapters.TopologyAdapter;
import candle.fw.pres.adapters.WorkspaceFrame;
import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.TvConnectionLink;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvSwingViewer;
import com.ibm.ps.tv.api.TvViewerContentList;

import java.awt.Component;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The topology view placed on the workspace of the physical enterprise item, as the workspace places a view type,
 * filled by the infrastructure plug-in from the stand-in's ITV* reports and driven through its tool bar and viewer.
 */
@Timeout(120)
class TopologyViewTest
{
	final ClientStartTest client = new ClientStartTest();

	@AfterEach
	void stop() throws Exception
	{
		client.stop();
	}

	/** Starts the client, selects the enterprise item and places a topology view over the notepad. */
	TopologyAdapter dropTopologyView() throws Exception
	{
		WorkspaceFrame frame = client.startClient();
		ClientStartTest.selectNode(frame, "PHYSICAL_ENTERPRISE");
		ClientStartTest.awaitWorkspace(frame, "Enterprise Notes");
		edt(() -> {
			Workspace ws = frame.getWorkspace();
			JTextArea notes = ClientStartTest.notepads(frame).get(0);
			ws.selectAndPlaceAdapterType = AdapterTypeTable.findAdapterTypeForClass(TopologyAdapter.class.getName());
			ws.placeAt(SwingUtilities.convertPoint(notes, new Point(5, 5), (Component)frame.getComponent()));
			return null;
		});
		TopologyAdapter view = edt(() -> topologyView(frame.getWorkspace()));
		assertNotNull(view);
		awaitPopulated(view);
		return view;
	}

	static TopologyAdapter topologyView(Workspace ws)
	{
		for (Enumeration e = ws.getContextGroup().findAllAdapters(); e.hasMoreElements();) {
			Object a = e.nextElement();
			if (a instanceof TopologyAdapter)
				return (TopologyAdapter)a;
		}
		return null;
	}

	static void awaitPopulated(TopologyAdapter view) throws Exception
	{
		Thread.sleep(50);
		await("topology populated", () -> !view.isPopulationInProgress() && view.getTopologyViewContext() != null);
	}

	static Set<String> nodes(TopologyAdapter view) throws Exception
	{
		return edt(() -> {
			Set<String> tags = new TreeSet<>();
			for (TvNodeForRes n : ((TvSwingViewer)view.getViewer()).nodes())
				tags.add(n.getTag());
			return tags;
		});
	}

	static TvRes res(TopologyAdapter view, String tag) throws Exception
	{
		return edt(() -> view.getViewer().getModel().getModelData().getResList().findRes(tag));
	}

	/** The tool-bar button of the action whose resource group is named name. */
	static AbstractButton button(TopologyAdapter view, String name) throws Exception
	{
		return edt(() -> {
			for (Enumeration e = view.getToolBarAdapter().getActions(); e.hasMoreElements();) {
				ActionAdapter a = (ActionAdapter)e.nextElement();
				if (a.getResourceGroup() != null && name.equals(a.getResourceGroup().getName()))
					return (AbstractButton)a.getComponent();
			}
			return null;
		});
	}

	static void click(TopologyAdapter view, String name) throws Exception
	{
		AbstractButton b = button(view, name);
		assertNotNull(b, name);
		edt(() -> {
			b.doClick();
			return null;
		});
	}

	static TvViewerContentList vclOfNode(TopologyAdapter view, String tag) throws Exception
	{
		return edt(() -> {
			TvViewerContentList vcl = new TvViewerContentList();
			vcl.addInstance(view.getViewer().getModel().getModelData().getNodeForResList().find(tag));
			return vcl;
		});
	}

	@Test
	void enterpriseViewShowsTheInfrastructureWithStatusAndComputersOnRequest() throws Exception
	{
		TopologyAdapter view = dropTopologyView();
		assertEquals(new TreeSet<>(java.util.Arrays.asList("ALPHA:HD", "ALPHA:SY", "HUB_ALPHA", "Portal Server", "Primary:ALPHA:NT",
			"REMOTE_BETA", "REMOTE_GAMMA")), nodes(view));
		assertEquals("kfw.HUB", res(view, "HUB_ALPHA").getResTypeRefTag());
		assertEquals("kfw.TEMS", res(view, "REMOTE_BETA").getResTypeRefTag());
		assertEquals("kfw.WAREHPRX", res(view, "ALPHA:HD").getResTypeRefTag());
		assertEquals(0L, res(view, "REMOTE_BETA").getStatus());
		assertEquals(90L, res(view, "REMOTE_GAMMA").getStatus());
		assertEquals("Infrastructure Backbone", edt(() -> view.getProperty("-1022")));
		edt(() -> {
			TvViewerContentList model = view.getViewer().getModel().getModelData();
			TvConnectionLink gamma = (TvConnectionLink)model.getConnectionLinkList().find("kfw.ManagedByConnection.REMOTE_GAMMA-HUB_ALPHA");
			TvConnectionLink beta = (TvConnectionLink)model.getConnectionLinkList().find("kfw.ManagedByConnection.REMOTE_BETA-HUB_ALPHA");
			assertEquals(4, gamma.getUIStates().getVisibility(), "offline server ghosted");
			assertEquals(0, beta.getUIStates().getVisibility());
			assertEquals(1L, beta.getNumber("arrow"));
			assertTrue(((java.awt.Container)view.getComponent()).isShowing());
			return null;
		});

		click(view, "infra_toggle_computers");
		awaitPopulated(view);
		assertTrue(nodes(view).contains("alpha:N"), nodes(view).toString());
		click(view, "infra_toggle_computers");
		awaitPopulated(view);
		assertFalse(nodes(view).contains("alpha:N"));
	}
}
