/*
 * Registers one new Product with the singleton TopologyManager when initializer runs, wrapping the
 * registration in trace entry and exit calls.
 */
package com.ibm.tivoli.tep.itmtopo;

import candle.fw.pres.adapters.topo.TopologyManager;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.tivoli.tep.itmtopo.impl.Product;

public class Package
{

	
    public static void initializer() {
    	Function f = unit.entry(entryOf.Public, "initializer"); //$NON-NLS-1$
        Product p = new Product();
        TopologyManager.getSingleton().register(p);
        f.exit();
    }

    /**
     * Static initialization sets this before initializer can be called, even though it is declared
     * after the method.
     */
    private static final Unit unit = new Unit(RuRasUtil.classOf(Package.class), RuRasUtil.packageOf(Package.class), "1.4"); //$NON-NLS-1$
}
