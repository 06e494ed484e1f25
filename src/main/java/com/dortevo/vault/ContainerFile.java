package com.dortevo.vault;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads and writes the meta container file: a header (key length, compression and randomization
 * flags, key material) followed by the sealed content.
 */
public class ContainerFile
{
	private static final int MAGIC = 0x53564D43; // "SVMC"

	// Values read by the last successful open

	public static int keyLength = 256;
	public static boolean useCompression = true, useRandomization = true;
	public static byte[] keyMaterial = null, containerKey = null;

	// Names of the files last written by save and backup

	public static String lastSavedFile = null, lastBackupFile = null;

	// Read the header and the sealed content; null or an error text

	public static String open(String fileName)
	{
		File f = new File(fileName);

		if (!f.isFile())
			return "File not found: " + fileName;

		try
		{
			DataInputStream in = new DataInputStream(new FileInputStream(f));

			try
			{
				if (in.readInt() != MAGIC)
					return "Unknown file format: " + fileName;

				int bits = in.readInt();
				boolean c = in.readBoolean();
				boolean r = in.readBoolean();
				byte[] material = readBytes(in, f.length());
				byte[] sealed = readBytes(in, f.length());

				keyLength = bits;
				useCompression = c;
				useRandomization = r;
				keyMaterial = material;
				containerKey = sealed;
				return null;
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			return "Cannot read " + fileName + " (" + e + ")";
		}
	}

	// Write the tree sealed under the password; the old file moves to previousFile first, and
	// a dated copy goes to backupDirectory (if any), keeping at most historyDepth copies

	public static String save(int bits, boolean compress, boolean randomize, String file, String previousFile,
							  String backupDirectory, int historyDepth, ContentCatalog tree, char[] password, byte[] secondaryKey)
	{
		if (password == null)
			return "No password set";

		try
		{
			byte[] data = tree.saveContent();

			if (compress)
				data = CryptoUtil.compress(data);

			if (randomize)
				data = CryptoUtil.obfuscate(data, password);

			byte[] sealed = CryptoUtil.encrypt(data, password, bits);
			byte[] material = new byte[0];

			if (secondaryKey != null)
			{
				Mac mac = Mac.getInstance("HmacSHA256");
				mac.init(new SecretKeySpec(secondaryKey, "HmacSHA256"));
				material = mac.doFinal(sealed);
			}

			File target = new File(file);

			if (previousFile != null && target.exists())
			{
				new File(previousFile).delete();

				if (!target.renameTo(new File(previousFile)))
					return "Cannot move " + file + " to " + previousFile;
			}

			write(target, bits, compress, randomize, material, sealed);
			lastSavedFile = file;

			if (backupDirectory != null)
			{
				File dir = new File(backupDirectory);
				dir.mkdirs();

				File copy = new File(dir, "SecureVault_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".dat");
				write(copy, bits, compress, randomize, material, sealed);
				lastSavedFile = copy.getPath();

				// Dated names sort by age, so the first ones are the oldest
				String[] names = dir.list();
				Arrays.sort(names);
				int count = 0;

				for (String name : names)
				{
					if (name.startsWith("SecureVault_") && name.endsWith(".dat"))
						count++;
				}

				for (int i = 0; i < names.length && count > historyDepth; i++)
				{
					if (names[i].startsWith("SecureVault_") && names[i].endsWith(".dat") && new File(dir, names[i]).delete())
						count--;
				}
			}

			return null;
		}
		catch (Exception e)
		{
			return e.toString();
		}
	}

	// Write file and a dated copy in backupDirectory, named by lastBackupFile

	public static String backup(int bits, boolean compress, boolean randomize, String file, String backupDirectory,
								ContentCatalog tree, char[] password)
	{
		String error = save(bits, compress, randomize, file, null, backupDirectory, Integer.MAX_VALUE, tree, password, null);

		if (error == null)
			lastBackupFile = lastSavedFile;

		return error;
	}

	private static void write(File file, int bits, boolean compress, boolean randomize, byte[] material, byte[] sealed) throws Exception
	{
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));

		try
		{
			out.writeInt(MAGIC);
			out.writeInt(bits);
			out.writeBoolean(compress);
			out.writeBoolean(randomize);
			out.writeInt(material.length);
			out.write(material);
			out.writeInt(sealed.length);
			out.write(sealed);
		}
		finally
		{
			out.close();
		}
	}

	private static byte[] readBytes(DataInputStream in, long limit) throws Exception
	{
		int n = in.readInt();

		if (n < 0 || n > limit)
			throw new Exception("Bad length " + n);

		byte[] b = new byte[n];
		in.readFully(b);
		return b;
	}
}
