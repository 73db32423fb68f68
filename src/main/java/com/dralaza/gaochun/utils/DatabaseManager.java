/*
 * Stores saved products for each user in one SQLite table, my_collection, inside gaochun.db. The
 * helper creates the table the first time the database is opened. Every insert, query, update and
 * delete gets the database from the helper and binds its values through ? placeholders. Rows are
 * matched by shopId, proId and userNum, but the table has no key or unique constraint, so
 * inserting the same item twice stores two rows.
 */
package com.dralaza.gaochun.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dralaza.gaochun.entity.MyCollectionEntity;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager extends SQLiteOpenHelper {

	public static final String DB_NAME = "gaochun.db";
	/**
	 * onUpgrade does nothing, so raising this number leaves existing tables as they are.
	 */
	private static final int version = 1;

	public DatabaseManager(Context context) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" lets this run harmlessly against a table that is already there; all key
		// columns are text, so ids compare as strings.
		String sql = "create table if not exists my_collection(shopId VARCHAR(10),proId VARCHAR(10) ,buyNum INTEGERE,imgUrl varchar(100),proName varchar(20),proPrice varchar(10),contaltel varchar(20),userNum varchar(20),isHotel varchar(3))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 插入数据
	 * 
	 * @param myCollection
	 */
	public void insertMyCollection(MyCollectionEntity myCollection) {
		String newInsertSql = "insert into my_collection(shopId,proId,buyNum,imgUrl,proName,proPrice,contaltel,userNum,isHotel) values(?,?,?,?,?,?,?,?,?) ";
		// The order of this array must match the nine columns named in newInsertSql.
		Object[] objectMyCol = new Object[9];
		objectMyCol[0] = myCollection.getShopId();
		objectMyCol[1] = myCollection.getProId();
		objectMyCol[2] = myCollection.getBuyNum();
		objectMyCol[3] = myCollection.getImgUrl();
		objectMyCol[4] = myCollection.getProName();
		objectMyCol[5] = myCollection.getProPrice();
		objectMyCol[6] = myCollection.getContaltel();
		objectMyCol[7] = myCollection.getUserNum();
		objectMyCol[8] = myCollection.getIsHotel();
		getWritableDatabase().execSQL(newInsertSql, objectMyCol);
	}

	/**
	 * 查询所有我的收藏
	 * 
	 * @return List<MyCollection>
	 */
	public List<MyCollectionEntity> queryMyCol(String userNum) {

		// DISTINCT applies to the whole selected row, so only rows identical in every column
		// collapse; the same product saved with a different buyNum comes back twice, and both
		// proId columns hold the same value.
		String sql = "select DISTINCT proId,* from my_collection where userNum=?";
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(userNum) });
		List<MyCollectionEntity> list = new ArrayList<MyCollectionEntity>();
		// With no matching rows the loop never runs, and an empty list is returned, never null.
		while (cursor.moveToNext()) {
			MyCollectionEntity MyCol = new MyCollectionEntity();
			MyCol.setShopId(cursor.getString(cursor.getColumnIndex("shopId")));
			MyCol.setProId(cursor.getString(cursor.getColumnIndex("proId")));
			MyCol.setBuyNum(cursor.getInt(cursor.getColumnIndex("buyNum")));
			MyCol.setProName(cursor.getString(cursor.getColumnIndex("proName")));
			MyCol.setProPrice(cursor
					.getString(cursor.getColumnIndex("proPrice")));
			MyCol.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
			MyCol.setContaltel(cursor.getString(cursor.getColumnIndex("contaltel")));
			MyCol.setUserNum(cursor.getString(cursor.getColumnIndex("userNum")));
			MyCol.setIsHotel(cursor.getString(cursor.getColumnIndex("isHotel")));
			list.add(MyCol);
		}
		cursor.close();
		return list;
	}

	/**
	 * 查询某条我的收藏
	 * 
	 * @return List<MyCollection>
	 */
	public List<MyCollectionEntity> queryMyColItem(String shopId, String proId,
			String userNum) {

		// Requires an exact match on all three keys; callers can test the list for emptiness to
		// learn whether an item is saved.
		String sql = "select * from my_collection  where shopId = ? and proId = ? and userNum = ?";
		Cursor cursor = getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(shopId), String.valueOf(proId),
						String.valueOf(userNum) });
		List<MyCollectionEntity> list = new ArrayList<MyCollectionEntity>();
		while (cursor.moveToNext()) {
			MyCollectionEntity MyCol = new MyCollectionEntity();
			MyCol.setShopId(cursor.getString(cursor.getColumnIndex("shopId")));
			MyCol.setProId(cursor.getString(cursor.getColumnIndex("proId")));
			MyCol.setBuyNum(cursor.getInt(cursor.getColumnIndex("buyNum")));
			MyCol.setProName(cursor.getString(cursor.getColumnIndex("proName")));
			MyCol.setProPrice(cursor
					.getString(cursor.getColumnIndex("proPrice")));
			MyCol.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
			MyCol.setContaltel(cursor.getString(cursor
					.getColumnIndex("contaltel")));
			MyCol.setUserNum(cursor.getString(cursor.getColumnIndex("userNum")));
			MyCol.setIsHotel(cursor.getString(cursor.getColumnIndex("isHotel")));
			list.add(MyCol);
		}
		cursor.close();
		return list;
	}

	/**
	 * 删除某条我的收藏
	 * 
	 */
	public void deleteDataById(String shopId, String proId, String userNum) {
		// Removes every row that matches the triple, duplicates included.
		getWritableDatabase().execSQL(
				"delete from my_collection where shopId = ? and proId = ? and userNum = ?",
				new Object[] { String.valueOf(shopId), String.valueOf(proId),
						String.valueOf(userNum) });
	}

	/**
	 * 删除所有收藏
	 * 
	 */
	public void deleteMyCollection() {
		// Clears the table for all users, not just one.
		getWritableDatabase().execSQL("delete from my_collection");
	}

	/**
	 * 修改某条我的收藏
	 * 
	 */
	public void updataMyCollection(MyCollectionEntity MyCollection) {
		// Only imgUrl, proName and proPrice change; a row must match shopId, proId, contaltel,
		// userNum and isHotel, and buyNum is neither set nor matched.
		getWritableDatabase().execSQL(
				"UPDATE my_collection SET imgUrl = ?, proName = ?, proPrice = ?"
						+ " where shopId = ? and proId = ? and contaltel = ?"
						+ " and userNum = ? and isHotel = ?",
				new Object[] { MyCollection.getImgUrl(),
						MyCollection.getProName(),
						MyCollection.getProPrice(),
						String.valueOf(MyCollection.getShopId()),
						String.valueOf(MyCollection.getProId()),
						String.valueOf(MyCollection.getContaltel()),
						String.valueOf(MyCollection.getUserNum()),
						String.valueOf(MyCollection.getIsHotel()) });
	}

	@Override
	public synchronized void close() {
		// super.close closes the helper's open database; getReadableDatabase then opens it again
		// and that handle is closed too.
		super.close();
		getReadableDatabase().close();
	}

	private boolean isLocked() {
		// Getting the writable database opens it when it is not already open.
		return (getWritableDatabase().isDbLockedByCurrentThread() || getWritableDatabase()
				.isDbLockedByOtherThreads());
	}

}
