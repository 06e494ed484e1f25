/*
 * Tests ContainerFile and ContentCatalog as plain Java on files in a JUnit temporary folder.
 * sampleTree builds a small tree: one template with a masked field, a group holding a subgroup,
 * and one item in the subgroup. read reopens a file with ContainerFile.open, which fills
 * ContainerFile's static fields, and then decrypts and undoes each enabled step before loading.
 * Because read uses those static fields, each read must follow its own open. The tests cover a
 * round trip for each option, a wrong password, file rotation with a backup limit, error results
 * and the HTML report.
 */
package com.dortevo.vault;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContainerFileTest
{
	/**
	 * The rule creates a new folder before each test and deletes it afterwards.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static final char[] PASSWORD = "secret".toCharArray();

	private static ContentCatalog sampleTree(String itemName)
	{
		ContentCatalog tree = new ContentCatalog();
		Attachment t = new Attachment();
		t.name = "Login";
		FieldItem f = new FieldItem();
		f.name = "Password";
		f.type = 4;
		f.masked = true;
		t.fields.add(f);
		tree.templates.add(t);

		CategoryGroup g = new CategoryGroup();
		g.name = "Web";
		g.templateName = "Login";
		CategoryGroup sub = new CategoryGroup();
		sub.name = "Mail";
		g.categories.add(sub);
		tree.root.categories.add(g);

		DataItem d = new DataItem();
		d.name = itemName;
		d.favorite = true;
		// The item's field starts from the template field through copy and then gets its own text
		// value and byte data.
		FieldItem v = f.copy();
		v.value = "p\u00e4ss";
		v.data = new byte[] {1, 2, 3};
		d.fields.add(v);
		sub.items.add(d);
		return tree;
	}

	// Undo the container the way the unlock screen does (the screen tests use it too)
	public static ContentCatalog read(String file, char[] password)
	{
		// open returns null on success and leaves key, key length and option flags in static
		// fields for the lines below.
		assertNull(ContainerFile.open(file));
		// decrypt returns null for a wrong password, which read passes on as null.
		byte[] plain = CryptoUtil.decrypt(ContainerFile.containerKey, password, ContainerFile.keyLength);
		if (plain == null)
			return null;
		// Randomization is undone before decompression, so saving must have applied them the other
		// way round.
		if (ContainerFile.useRandomization)
			plain = CryptoUtil.deobfuscate(plain, password);
		if (ContainerFile.useCompression)
			plain = CryptoUtil.decompress(plain);
		ContentCatalog c = new ContentCatalog();
		// loadContent returns null on success.
		assertNull(c.loadContent(plain));
		return c;
	}

	@Test
	public void savedContentReadsBackWithEveryOption() throws Exception
	{
		String file = tmp.getRoot() + "/v.dat";
		// Bit 0 of i selects compression and bit 1 selects randomization, so i=0 is 128 bits with
		// neither, i=1 is 192 with compression, i=2 is 256 with randomization and i=3 is 256 with
		// both.
		int[] bits = {128, 192, 256, 256};
		for (int i = 0; i < 4; i++)
		{
			boolean compress = (i & 1) != 0, randomize = (i & 2) != 0;
			assertNull(ContainerFile.save(bits[i], compress, randomize, file, file + "~", null, 0,
										  sampleTree("Shop " + i), PASSWORD, new byte[16]));
			ContentCatalog c = read(file, PASSWORD);
			assertEquals(bits[i], ContainerFile.keyLength);
			assertEquals(compress, ContainerFile.useCompression);
			assertEquals(randomize, ContainerFile.useRandomization);
			// The key material is 32 bytes long whatever the key length.
			assertEquals(32, ContainerFile.keyMaterial.length);

			assertEquals("Login", c.templates.get(0).name);
			assertTrue(c.templates.get(0).fields.get(0).masked);
			CategoryGroup sub = c.root.categories.get(0).categories.get(0);
			DataItem d = sub.items.get(0);
			assertEquals("Shop " + i, d.name);
			assertTrue(d.favorite);
			assertEquals("p\u00e4ss", d.fields.get(0).value);
			assertArrayEquals(new byte[] {1, 2, 3}, d.fields.get(0).data);
			assertEquals(1, c.countEntries());
			// Three groups, Web, Mail and the root, are indexed by id after loading, and the index
			// returns the loaded object itself.
			assertEquals(3, c.groupIndex.size());
			assertSame(sub, c.groupIndex.get(sub.id));
		}
	}

	@Test
	public void wrongPasswordDecryptsToNull() throws Exception
	{
		String file = tmp.getRoot() + "/v.dat";
		assertNull(ContainerFile.save(256, true, true, file, null, null, 0, sampleTree("A"), PASSWORD, null));
		// The wrong password differs only in case.
		assertNull(read(file, "Secret".toCharArray()));
	}

	@Test
	public void saveMovesPreviousFileAndBoundsBackups() throws Exception
	{
		String file = tmp.getRoot() + "/SecureVault.dat", previous = tmp.getRoot() + "/~SecureVault.dat";
		String backups = tmp.getRoot() + "/BackupAuto/";
		for (int i = 0; i < 4; i++)
		{
			assertNull(ContainerFile.save(128, true, false, file, previous, backups, 2, sampleTree("Item " + i), PASSWORD, null));
			// The pause keeps the saves apart in time; the sorted backup names are then expected
			// in save order, newest last.
			Thread.sleep(2);
		}
		// After four saves, the file holds the last tree and the previous-file path holds the one
		// before it.
		assertEquals("Item 3", read(file, PASSWORD).root.categories.get(0).categories.get(0).items.get(0).name);
		assertEquals("Item 2", read(previous, PASSWORD).root.categories.get(0).categories.get(0).items.get(0).name);

		String[] names = new File(backups).list();
		Arrays.sort(names);
		// With depth 2, only two backups remain; the newer one is the recorded last saved file,
		// and the older one holds "Item 2".
		assertEquals(2, names.length);
		assertEquals(new File(backups, names[1]).getPath(), ContainerFile.lastSavedFile);
		assertEquals("Item 2", read(backups + names[0], PASSWORD).root.categories.get(0).categories.get(0).items.get(0).name);
	}

	@Test
	public void badInputGivesErrorText() throws Exception
	{
		String file = tmp.getRoot() + "/v.dat";
		// Opening a missing file returns error text instead of null.
		assertNotNull(ContainerFile.open(file));
		// A null password makes save return error text.
		assertNotNull(ContainerFile.save(256, true, true, file, null, null, 0, sampleTree("A"), null, null));

		FileOutputStream out = new FileOutputStream(file);
		out.write("not a vault file".getBytes("UTF-8"));
		out.close();
		assertNotNull(ContainerFile.open(file));

		// Garbage and cut-off content leave the tree as it was
		ContentCatalog c = sampleTree("Kept");
		byte[] content = c.saveContent();
		// Garbage and content cut 5 bytes short both fail, and the tree keeps its one entry and
		// one template.
		assertNotNull(c.loadContent("garbage bytes".getBytes("UTF-8")));
		assertNotNull(c.loadContent(Arrays.copyOf(content, content.length - 5)));
		assertEquals(1, c.countEntries());
		assertEquals(1, c.templates.size());

		byte[] packed = CryptoUtil.compress(content);
		// Half of the compressed bytes decompress to null.
		assertNull(CryptoUtil.decompress(Arrays.copyOf(packed, packed.length / 2)));
	}

	@Test
	public void htmlReportListsGroupsItemsAndFields() throws Exception
	{
		File report = new File(tmp.getRoot(), "Report.html");
		assertTrue(sampleTree("Mail <box>").exportHtmlReport(report.getPath(),
				new String[] {"Title", "Description", "Field", "Value"}, new String[] {"Vault report", "Category"}));
		String html = new String(java.nio.file.Files.readAllBytes(report.toPath()), "UTF-8");
		assertTrue(html.contains("<title>Vault report</title>"));
		assertTrue(html.contains("Category: Mail"));
		// Angle brackets in an item name are written as HTML entities.
		assertTrue(html.contains("Mail &lt;box&gt;"));
		assertTrue(html.contains("<td>Password</td><td>p\u00e4ss</td>"));
		// Writing into a folder that does not exist returns false.
		assertFalse(sampleTree("x").exportHtmlReport(new File(tmp.getRoot(), "missing/Report.html").getPath(),
				new String[4], new String[2]));
	}
}
