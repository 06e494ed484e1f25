/*
 * Holds the vault tree (a root group with nested groups and data items) and the templates, and
 * converts them to and from one byte form. saveContent writes a magic number, then the templates,
 * then the root group. Each group is written as its strings, then its items, then its subgroups,
 * recursively, and loadContent must read back in exactly that order. loadContent refills the
 * existing root object and then rebuilds groupIndex from getAllGroups. saveContent never touches
 * groupIndex. exportHtmlReport walks the same depth-first group list to write an escaped HTML
 * page.
 */
package com.dortevo.vault;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * The vault content: the group tree and the templates, with the writer and reader of its bytes.
 */
public class ContentCatalog
{
	/**
	 * loadContent checks this first and rejects any bytes that do not start with it before
	 * anything is replaced.
	 */
	private static final int CONTENT_MAGIC = 0x53564331; // "SVC1"

	public CategoryGroup root = new CategoryGroup();
	public ArrayList<Attachment> templates = new ArrayList<Attachment>();
	/**
	 * Maps group id to group and is filled only by loadContent here. If two groups in the content
	 * share an id, only the later one in depth-first order stays reachable.
	 */
	public HashMap<String, CategoryGroup> groupIndex = new HashMap<String, CategoryGroup>();

	// The root and every group below it, depth first

	public ArrayList<CategoryGroup> getAllGroups()
	{
		ArrayList<CategoryGroup> groups = new ArrayList<CategoryGroup>();
		// Pre-order: a parent comes before its subgroups and the root is always first, so the list
		// is never empty.
		collectGroups(root, groups);
		return groups;
	}

	private void collectGroups(CategoryGroup group, ArrayList<CategoryGroup> groups)
	{
		groups.add(group);

		for (CategoryGroup g : group.categories)
		{
			collectGroups(g, groups);
		}
	}

	// Number of data items in the tree

	public int countEntries()
	{
		int n = 0;

		for (CategoryGroup g : getAllGroups())
		{
			n += g.items.size();
		}

		return n;
	}

	// Bytes holding the templates and the group tree; groups without id get one

	public byte[] saveContent() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);

		out.writeInt(CONTENT_MAGIC);
		out.writeInt(templates.size());

		for (Attachment a : templates)
		{
			writeString(out, a.name);
			writeString(out, a.description);
			writeString(out, a.icon);
			writeFields(out, a.fields);
		}

		writeGroup(out, root);
		out.flush();
		return bytes.toByteArray();
	}

	// Replace tree and templates with the content of the bytes; null or an error text

	public String loadContent(byte[] content)
	{
		if (content == null)
			return "No content";

		try
		{
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(content));

			if (in.readInt() != CONTENT_MAGIC)
				return "Unknown content format";

			// Everything is parsed into locals before the root or templates change, so damaged
			// input leaves the current tree untouched.
			ArrayList<Attachment> t = new ArrayList<Attachment>();

			for (int n = readCount(in); n > 0; n--)
			{
				Attachment a = new Attachment();
				a.name = readString(in);
				a.description = readString(in);
				a.icon = readString(in);
				a.fields = readFields(in);
				t.add(a);
			}

			CategoryGroup g = readGroup(in);

			// The root object and its lists stay the same, as the group stack holds them

			root.id = g.id;
			root.name = g.name;
			root.description = g.description;
			root.icon = g.icon;
			root.templateName = g.templateName;
			root.items.clear();
			root.items.addAll(g.items);
			root.categories.clear();
			root.categories.addAll(g.categories);

			templates.clear();
			templates.addAll(t);
			// The index is rebuilt from scratch, so ids of groups that no longer exist do not
			// linger.
			groupIndex.clear();

			for (CategoryGroup group : getAllGroups())
			{
				groupIndex.put(group.id, group);
			}

			return null;
		}
		catch (Exception e)
		{
			return "Damaged content (" + e + ")";
		}
	}

	// Write an HTML page listing every group, its items and their fields

	public boolean exportHtmlReport(String file, String[] headers, String[] labels)
	{
		try
		{
			Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");

			// labels needs two entries. headers needs four once any group has an item. Only
			// IOException is caught, so a short array throws out of this method.
			w.write("<html><head><meta charset=\"UTF-8\"><title>" + html(labels[0]) + "</title></head><body>\n");
			w.write("<h1>" + html(labels[0]) + "</h1>\n");

			for (CategoryGroup g : getAllGroups())
			{
				w.write("<h2>" + html(labels[1]) + ": " + html(g.name) + "</h2>\n");

				for (DataItem item : g.items)
				{
					w.write("<p><b>" + html(headers[0]) + ":</b> " + html(item.name) + "<br><b>"
							+ html(headers[1]) + ":</b> " + html(item.description) + "</p>\n");
					w.write("<table border=\"1\"><tr><th>" + html(headers[2]) + "</th><th>" + html(headers[3]) + "</th></tr>\n");

					for (FieldItem f : item.fields)
					{
						w.write("<tr><td>" + html(f.name) + "</td><td>" + html(f.value) + "</td></tr>\n");
					}

					w.write("</table>\n");
				}
			}

			w.write("</body></html>\n");
			w.close();
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private static String html(String s)
	{
		// & is replaced first so the entities added after it are not escaped again. Null prints as
		// nothing.
		return (s == null) ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void writeGroup(DataOutputStream out, CategoryGroup g) throws IOException
	{
		// Saving gives a random UUID to each group that has no id, so saveContent modifies the
		// tree it writes.
		if (g.id == null)
			g.id = UUID.randomUUID().toString();

		writeString(out, g.id);
		writeString(out, g.name);
		writeString(out, g.description);
		writeString(out, g.icon);
		writeString(out, g.templateName);
		out.writeInt(g.items.size());

		for (DataItem d : g.items)
		{
			writeString(out, d.name);
			writeString(out, d.description);
			writeString(out, d.icon);
			out.writeBoolean(d.confidential);
			out.writeBoolean(d.favorite);
			writeFields(out, d.fields);
		}

		out.writeInt(g.categories.size());

		for (CategoryGroup c : g.categories)
		{
			writeGroup(out, c);
		}
	}

	private static CategoryGroup readGroup(DataInputStream in) throws IOException
	{
		CategoryGroup g = new CategoryGroup();
		g.id = readString(in);
		g.name = readString(in);
		g.description = readString(in);
		g.icon = readString(in);
		g.templateName = readString(in);

		// Groups stored with a null id still get one, so every groupIndex key is non-null.
		if (g.id == null)
			g.id = UUID.randomUUID().toString();

		for (int n = readCount(in); n > 0; n--)
		{
			DataItem d = new DataItem();
			d.name = readString(in);
			d.description = readString(in);
			d.icon = readString(in);
			d.confidential = in.readBoolean();
			d.favorite = in.readBoolean();
			d.fields = readFields(in);
			g.items.add(d);
		}

		for (int n = readCount(in); n > 0; n--)
		{
			g.categories.add(readGroup(in));
		}

		return g;
	}

	private static void writeFields(DataOutputStream out, ArrayList<FieldItem> fields) throws IOException
	{
		out.writeInt(fields.size());

		for (FieldItem f : fields)
		{
			writeString(out, f.name);
			out.writeInt(f.type);
			out.writeBoolean(f.masked);
			writeString(out, f.value);
			// A null data array is written with length -1 and read back as null, not as an empty
			// array.
			writeBytes(out, f.data);
		}
	}

	private static ArrayList<FieldItem> readFields(DataInputStream in) throws IOException
	{
		ArrayList<FieldItem> fields = new ArrayList<FieldItem>();

		for (int n = readCount(in); n > 0; n--)
		{
			FieldItem f = new FieldItem();
			f.name = readString(in);
			f.type = in.readInt();
			f.masked = in.readBoolean();
			f.value = readString(in);
			f.data = readBytes(in);
			fields.add(f);
		}

		return fields;
	}

	// Strings and byte arrays: length (-1 for null), then the bytes

	private static void writeString(DataOutputStream out, String s) throws IOException
	{
		// The length prefix counts UTF-8 bytes, not characters, so "é" is stored as length 2.
		writeBytes(out, (s == null) ? null : s.getBytes("UTF-8"));
	}

	private static String readString(DataInputStream in) throws IOException
	{
		byte[] b = readBytes(in);
		return (b == null) ? null : new String(b, "UTF-8");
	}

	private static void writeBytes(DataOutputStream out, byte[] b) throws IOException
	{
		out.writeInt((b == null) ? -1 : b.length);

		if (b != null)
			out.write(b);
	}

	private static byte[] readBytes(DataInputStream in) throws IOException
	{
		int n = in.readInt();

		if (n == -1)
			return null;

		byte[] b = new byte[readLength(in, n)];
		in.readFully(b);
		return b;
	}

	private static int readCount(DataInputStream in) throws IOException
	{
		return readLength(in, in.readInt());
	}

	// A length beyond the remaining bytes means damaged content

	private static int readLength(DataInputStream in, int n) throws IOException
	{
		// available() here is the number of unread bytes in the array, so n=10 with 6 bytes left
		// throws before any allocation. Counts share this bound. Each item, field, template or
		// group takes at least four bytes, so a valid count never exceeds it.
		if (n < 0 || n > in.available())
			throw new IOException("Bad length " + n);

		return n;
	}
}
