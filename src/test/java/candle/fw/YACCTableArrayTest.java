/*
 * Runs YACCTableArray in a child JVM whose working folder is a fresh temporary directory. The test
 * places a parser table at the path the tool reads, then checks the Java-serialized byte array the
 * tool writes under the output prefix given as its argument.
 */
package candle.fw;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the parser-table serializer the way its README command does: in a folder holding the table. */
class YACCTableArrayTest
{
	/**
	 * A new directory for each test, so each run sees only what that test created.
	 */
	@TempDir Path dir;

	private int run(String... args) throws Exception
	{
		String[] cmd = new String[4 + args.length];
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = YACCTableArray.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		// The working folder makes the relative table path resolve inside dir; inheritIO sends the
		// child's output to the test log.
		return new ProcessBuilder(cmd).directory(dir.toFile()).inheritIO().start().waitFor();
	}

	@Test
	void serializesTheTableUnderTheGivenPrefix() throws Exception
	{
		// Includes 200, which is negative as a signed byte, and 0, so both survive the copy
		// unchanged.
		byte[] table = {1, 2, 3, (byte) 200, 0, 42};
		Files.createDirectories(dir.resolve("candle/fw"));
		Files.write(dir.resolve("candle/fw/VPEvaluator.llr"), table);
		assertEquals(0, run("out"));
		try (ObjectInputStream in = new ObjectInputStream(
			new FileInputStream(dir.resolve("out/candle/fw/vpevaluator.llrser").toFile())))
		{
			assertArrayEquals(table, (byte[]) in.readObject());
		}
	}

	@Test
	void missingTableEndsWithStatusOne() throws Exception
	{
		// With no table and no argument, the tool exits with status 1.
		assertEquals(1, run());
	}
}
