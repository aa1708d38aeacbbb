package candle.fw;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;

/**
 * Reads a yacc parser table file and writes its bytes as a serialized
 * byte array for access from a Java program
 * <p>
 */

public class YACCTableArray
{
	private static byte[] yaccTable = null;
	private static String OUTPUT_FILENAME = "candle/fw/vpevaluator.llrser";
	private static String INPUT_FILENAME = "candle/fw/VPEvaluator.llr";
	
	/**
	 * An optional single argument is a directory prefix for the output file. A missing trailing
	 * slash is added, e.g. "build" gives build/candle/fw/vpevaluator.llrser. Exit status is 1 on
	 * any failure.
	 */
	public static void main(String[] args) 
	{
		int rC = 0;
		// If user supplied a prefix for the location of the output file, prepend it to it.
		if (args.length == 1) 
		{
			String prefix = args[0];
			if (!prefix.endsWith("/")) prefix = prefix + "/";
			OUTPUT_FILENAME = prefix + OUTPUT_FILENAME;
		}
        try
        {
			YACCTableArray.createYaccTableArray();
        } 
        catch (Exception e)
		{
        	System.out.println();
        	System.out.println("Exception creating VParse Serialized table file: " + e);
        	System.out.println();
        	System.out.println("Input...." + INPUT_FILENAME);
        	System.out.println("Output..." + OUTPUT_FILENAME);
        	rC = 1;
		}
        System.exit(rC);
	}
	public static void createYaccTableArray() throws Exception 
	{
		try 
		{
			File inputFile = new File(INPUT_FILENAME);
			// The file length is cast to int, so the table must stay under 2 GB to fit in one
			// array.
			int size = (int) inputFile.length();
			yaccTable = new byte[size];
			try (InputStream fs = new FileInputStream(inputFile))
			{
				fs.read(yaccTable, 0, size);
			}
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		// An empty input file produces no output file.
		if (yaccTable == null || yaccTable.length <= 0) return;
		try
		{
			File outputFile = new File(OUTPUT_FILENAME);
			File pDir = outputFile.getParentFile();
			pDir.mkdirs();
			try (FileOutputStream fos = new FileOutputStream(outputFile);
	    		ObjectOutputStream oos = new ObjectOutputStream(fos))
	    	{
	    		oos.writeObject(yaccTable);
	    	}
	    	System.out.println("YACC table serialized to " + outputFile);
	    
		} 
		catch (Exception ex) 
		{
			throw ex;
		}
	}


}
