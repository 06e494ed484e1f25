package com.dortevo.vault;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key derivation, AES-GCM sealing, randomization and compression of container content.
 */
public class CryptoUtil
{
	private static final int SALT_LENGTH = 16, IV_LENGTH = 12, PREFIX_LENGTH = 16, ITERATIONS = 10000;

	private static final SecureRandom random = new SecureRandom();

	// Derive a key of the given bit length from a password (PBKDF2)

	public static byte[] deriveKey(byte[] salt, char[] password, int bits)
	{
		try
		{
			PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, bits);
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			spec.clearPassword();
			return key;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	// Seal data under a password: salt | iv | AES-GCM ciphertext

	public static byte[] encrypt(byte[] plain, char[] password, int bits) throws Exception
	{
		byte[] salt = randomBytes(SALT_LENGTH);
		byte[] iv = randomBytes(IV_LENGTH);

		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(deriveKey(salt, password, bits), "AES"), new GCMParameterSpec(128, iv));
		byte[] body = cipher.doFinal(plain);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(salt);
		out.write(iv);
		out.write(body);
		return out.toByteArray();
	}

	// Open sealed data; null for a wrong password or damaged data

	public static byte[] decrypt(byte[] sealed, char[] password, int bits)
	{
		try
		{
			byte[] salt = Arrays.copyOfRange(sealed, 0, SALT_LENGTH);

			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(deriveKey(salt, password, bits), "AES"),
						new GCMParameterSpec(128, sealed, SALT_LENGTH, IV_LENGTH));
			return cipher.doFinal(sealed, SALT_LENGTH + IV_LENGTH, sealed.length - SALT_LENGTH - IV_LENGTH);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	// Random prefix, then the data XORed with a keystream from the password and the prefix

	public static byte[] obfuscate(byte[] data, char[] password)
	{
		byte[] prefix = randomBytes(PREFIX_LENGTH);
		byte[] result = Arrays.copyOf(prefix, PREFIX_LENGTH + data.length);
		System.arraycopy(data, 0, result, PREFIX_LENGTH, data.length);
		applyKeystream(result, password);
		return result;
	}

	// Undo obfuscate; null if the data is too short

	public static byte[] deobfuscate(byte[] data, char[] password)
	{
		if (data == null || data.length < PREFIX_LENGTH)
			return null;

		byte[] result = data.clone();
		applyKeystream(result, password);
		return Arrays.copyOfRange(result, PREFIX_LENGTH, result.length);
	}

	// XOR everything after the prefix with SHA-256(password | prefix | block counter)

	private static void applyKeystream(byte[] buffer, char[] password)
	{
		try
		{
			ByteBuffer pw = Charset.forName("UTF-8").encode(CharBuffer.wrap(password));
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] block = null;

			for (int i = PREFIX_LENGTH; i < buffer.length; i++)
			{
				int n = i - PREFIX_LENGTH;

				if (n % 32 == 0)
				{
					digest.update(pw.array(), 0, pw.limit());
					digest.update(buffer, 0, PREFIX_LENGTH);
					digest.update(ByteBuffer.allocate(4).putInt(n / 32).array());
					block = digest.digest();
				}

				buffer[i] ^= block[n % 32];
			}

			Arrays.fill(pw.array(), (byte) 0);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static byte[] compress(byte[] data)
	{
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
		deflater.setInput(data);
		deflater.finish();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];

		while (!deflater.finished())
		{
			out.write(buffer, 0, deflater.deflate(buffer));
		}

		deflater.end();
		return out.toByteArray();
	}

	// Inflate compressed data; null if it is damaged

	public static byte[] decompress(byte[] data)
	{
		if (data == null)
			return null;

		Inflater inflater = new Inflater();
		inflater.setInput(data);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];

		try
		{
			while (!inflater.finished())
			{
				int n = inflater.inflate(buffer);

				// Truncated input would loop for ever
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					return null;

				out.write(buffer, 0, n);
			}
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			inflater.end();
		}

		return out.toByteArray();
	}

	// Check that a file of that name exists in a directory

	public static boolean fileExists(String directory, String name)
	{
		return name != null && name.length() > 0 && new File(directory, name).isFile();
	}

	private static byte[] randomBytes(int n)
	{
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}
}
