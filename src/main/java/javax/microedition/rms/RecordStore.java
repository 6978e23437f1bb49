package javax.microedition.rms;

import android.content.Context;
import com.zenvalio.tom.pkmsys.GameMain;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * MIDP record store kept in the app's private file named after the store: the record count, then
 * each record as its length and bytes. Every change is written at once. Record ids start at 1.
 */
public class RecordStore {
	private final String name;
	private final ArrayList<byte[]> records = new ArrayList<>();

	private RecordStore(String name) {
		this.name = name;
	}

	public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
		RecordStore rs = new RecordStore(name);
		try (DataInputStream in = new DataInputStream(GameMain.ins.openFileInput(name))) {
			for (int n = in.readInt(); n > 0; n--) {
				byte[] r = new byte[in.readInt()];
				in.readFully(r);
				rs.records.add(r);
			}
		} catch (FileNotFoundException e) {
			if (!create) {
				throw new RecordStoreException("no record store " + name);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return rs;
	}

	public int getNumRecords() {
		return records.size();
	}

	/** A copy of the record. */
	public byte[] getRecord(int id) throws RecordStoreException {
		return record(id).clone();
	}

	public int addRecord(byte[] data, int off, int len) throws RecordStoreException {
		records.add(copy(data, off, len));
		write();
		return records.size();
	}

	public void setRecord(int id, byte[] data, int off, int len) throws RecordStoreException {
		record(id);
		records.set(id - 1, copy(data, off, len));
		write();
	}

	/** Nothing to flush: changes are already written. */
	public void closeRecordStore() {
	}

	private byte[] record(int id) throws RecordStoreException {
		if (id < 1 || id > records.size()) {
			throw new RecordStoreException("invalid record id " + id);
		}
		return records.get(id - 1);
	}

	private static byte[] copy(byte[] data, int off, int len) {
		byte[] r = new byte[len];
		System.arraycopy(data, off, r, 0, len);
		return r;
	}

	private void write() throws RecordStoreException {
		try (DataOutputStream out = new DataOutputStream(GameMain.ins.openFileOutput(name, Context.MODE_PRIVATE))) {
			out.writeInt(records.size());
			for (byte[] r : records) {
				out.writeInt(r.length);
				out.write(r);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
