/*
 * Holds shared string constants: package and bundle ids and the resource and connection type ids
 * used by DataFactory, which implements this interface so it can use them unqualified. Most type
 * ids are built with RuCnpFactory.packageRef from PACKAGE_ID, so they carry the package reference.
 */
package com.ibm.tivoli.tep.itmtopo.impl;

import candle.fw.pres.adapters.topo.reuse.RuCnpFactory;
import candle.fw.resources.KfwImageBundle;

/**
 * Generic Ids and Definitions
 */
public interface IDefs {

	String copyright = "\nLicensed Materials - Property of Sample Vendor\n5724-C04\nCopyright Sample Vendor Ltd. 2005, 2006 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nSample Vendor Ltd.\n";

	// Package properties
	String PACKAGE_ID		= "kfw"; //$NON-NLS-1$
	String BUNDLE_ID		= "kfw"; //$NON-NLS-1$
	/**
	 * Evaluated once, when the interface is initialized, by asking KfwImageBundle for its bundle
	 * id.
	 */
	String IMAGE_BUNDLE_ID	= KfwImageBundle.getBundle().getId();	

    // Id type for background of infrastructure view
	String TYPE_ID_BACKGROUND = RuCnpFactory.packageRef(PACKAGE_ID, "InfrastructureViewBackground"); //$NON-NLS-1$

	// CNP Hub Monitoring Resource/Connection type
	String RT_L_CONN			= RuCnpFactory.packageRef(PACKAGE_ID, "ManagedByConnection"); //$NON-NLS-1$
	String RT_P_CONN			= RuCnpFactory.packageRef(PACKAGE_ID, "HostedOnConnection"); //$NON-NLS-1$
	String RT_N_CNP_AGENT		= RuCnpFactory.packageRef(PACKAGE_ID, "TEMA"); //$NON-NLS-1$
	String RT_N_CNP_COMPUTER	= "NODE"; //$NON-NLS-1$
	String RT_N_CNP_CMS			= RuCnpFactory.packageRef(PACKAGE_ID, "TEMS"); //$NON-NLS-1$
	String RT_N_CNP_HUB			= RuCnpFactory.packageRef(PACKAGE_ID, "HUB"); //$NON-NLS-1$
	String RT_N_CNP_CLIENT		= RuCnpFactory.packageRef(PACKAGE_ID, "TEP"); //$NON-NLS-1$
	String RT_N_CNP_CNPS		= RuCnpFactory.packageRef(PACKAGE_ID, "TEPS"); //$NON-NLS-1$

	String RT_N_CNP_WAREHOUSE_PROXY	= RuCnpFactory.packageRef(PACKAGE_ID, "WAREHPRX"); //$NON-NLS-1$

	String RT_N_CNP_SUMM_PRUN			= RuCnpFactory.packageRef(PACKAGE_ID, "SUMMPRUN"); //$NON-NLS-1$
	
}
