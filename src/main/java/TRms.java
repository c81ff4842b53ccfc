/*
 * Saves and loads one game state in a record store named by rmsName. isNull, writeRecord and
 * readRecord each open the store with open(), which creates it when missing, and close it with
 * closed() before returning, so no handle stays open between calls. writeRecord serializes its
 * arguments in a fixed order with DataOutputStream and appends them as a new record; readRecord
 * reads only record 1 back in that same order into a flat int array. delete removes the whole
 * store, so a save made after it becomes record 1 again.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class TRms {
	public TRms(String rmsName) {
		this.rmsName = rmsName;
	}

	RecordStore rs = null;
	/**
	 * Record ID returned by the last successful addRecord; -1 until then.
	 */
	int ID = -1;
	String rmsName;

	public void open() {
		try {
			rs = RecordStore.openRecordStore(rmsName, true);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	public void closed() {
		try {
			rs.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否为空
	 */
	public boolean isNull() {
		// open passes true, so checking an absent store creates an empty one and reports true.
		open();
		try {
			if (rs.getNumRecords() == 0) {
				closed();
				return true;
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		}
		closed();
		return false;
	}

	public void delete() {
		try {
			RecordStore.deleteRecordStore(rmsName);
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	public void writeRecord(int roleShuXing[][], boolean npcFlag[], int RenWuFlag[],
			int Mission, int ScreenID, int initState, int roleX, int roleY,
			int mapX, int mapY, int roleAction, int RenWuID,
			boolean isShangRenDialog, boolean isZhanShiDialog, int strIndex) {
		open();
		byte[] data;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			// Every row is written with the length of row 0. readRecord expects 108 stat ints, then
			// 50 NPC flags and 5 task flags.
			for (int i = 0; i < roleShuXing.length; i++) {
				for (int j = 0; j < roleShuXing[0].length; j++) {
					dos.writeInt(roleShuXing[i][j]);
				}
			}
			for (int i = 0; i < npcFlag.length; i++) {
				dos.writeBoolean(npcFlag[i]);
			}
			for (int i = 0; i < RenWuFlag.length; i++) {
				dos.writeInt(RenWuFlag[i]);
			}
			dos.writeInt(Mission);
			dos.writeInt(ScreenID);
			dos.writeInt(initState);
			dos.writeInt(roleX);
			dos.writeInt(roleY);
			dos.writeInt(mapX);
			dos.writeInt(mapY);
			dos.writeInt(roleAction);
			dos.writeInt(RenWuID);
			dos.writeBoolean(isShangRenDialog);
			dos.writeBoolean(isZhanShiDialog);
			dos.writeInt(strIndex);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		data = baos.toByteArray();

		try {
			baos.close();
			dos.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			// addRecord appends, so without a delete between saves the IDs keep rising while
			// readRecord keeps reading record 1, the first save.
			ID = rs.addRecord(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}

		closed();
	}

	/**
	 * 读取第一条记录: 0-107 角色属性 108-157 NPC标志 158-162 任务标志 163-171
	 * 关卡、画面、状态、坐标与任务号 172-173 对话标志 174 对话号
	 */
	public int[] readRecord() {
		// Slots past 174, and all slots of an empty store, stay 0.
		int data1[] = new int[200];
		try {
			// isNull opens and closes the store itself, and not every device counts opens, so the
			// store is opened for getRecord only after it, until the closed() call below.
			if (!isNull()) {
				open();
				byte[] rData = rs.getRecord(1);
				ByteArrayInputStream bais = new ByteArrayInputStream(rData);
				DataInputStream dis = new DataInputStream(bais);

				try {
					for (int i = 0; i < 108; i++) {
						data1[i] = dis.readInt();
					}
					for (int i = 0; i < 50; i++) {
						// Booleans were written as single bytes and come back as 1 or 0 in the int
						// array.
						if (dis.readBoolean()) {
							data1[i + 108] = 1;
						} else {
							data1[i + 108] = 0;
						}
					}
					for (int i = 0; i < 5; i++) {
						data1[i + 158] = dis.readInt();
					}
					// These 9 are Mission through RenWuID; strIndex follows the two flags.
					for (int i = 0; i < 9; i++) {
						data1[i + 163] = dis.readInt();
					}
					for (int i = 0; i < 2; i++) {
						if (dis.readBoolean()) {
							data1[i + 172] = 1;
						} else {
							data1[i + 172] = 0;
						}
					}
					data1[174] = dis.readInt();
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					dis.close();
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				closed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data1;
	}

}
