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
	int ID = -1;
	String rmsName;

	public void open() {
		try {
			// Creates the store if it does not exist.
			rs = RecordStore.openRecordStore(rmsName, true);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs a prior successful open(), since rs is null otherwise.
	 */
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

	public void writeRecord(int map[][], boolean isUpgrade[], int itemLevel[],
			int myLevel, int attack, int defence, int gold, int petLever,
			int sceneLevel, int stepLevel, int potionRed, int potionBule,
			boolean toolAmulet, boolean toolMusic, int myName) {
		open();
		byte[] data;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			// Every row is written with the length of row 0. readRecord expects 108 map ints, then
			// 50 upgrade flags and 5 item levels.
			for (int i = 0; i < map.length; i++) {
				for (int j = 0; j < map[0].length; j++) {
					dos.writeInt(map[i][j]);
				}
			}
			for (int i = 0; i < isUpgrade.length; i++) {
				dos.writeBoolean(isUpgrade[i]);
			}
			for (int i = 0; i < itemLevel.length; i++) {
				dos.writeInt(itemLevel[i]);
			}
			dos.writeInt(myLevel);
			dos.writeInt(attack);
			dos.writeInt(defence);
			dos.writeInt(gold);
			dos.writeInt(petLever);
			dos.writeInt(sceneLevel);
			dos.writeInt(stepLevel);
			dos.writeInt(potionRed);
			dos.writeInt(potionBule);
			dos.writeBoolean(toolAmulet);
			dos.writeBoolean(toolMusic);
			dos.writeInt(myName);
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
			// Each call adds a new record, yet readRecord reads only record ID 1, so only the
			// first save in a fresh store is read back.
			ID = rs.addRecord(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}

		closed();
	}

	/**
	 * 读取第一条记录: 0-107 地图数据 108-157 升级标记 158-162 道具等级 163-171
	 * 角色数值 172-173 道具 174 名称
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
						if (dis.readBoolean()) {
							data1[i + 108] = 1;
						} else {
							data1[i + 108] = 0;
						}
					}
					for (int i = 0; i < 5; i++) {
						data1[i + 158] = dis.readInt();
					}
					// These 9 are myLevel through potionBule; myName follows the two flags.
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
