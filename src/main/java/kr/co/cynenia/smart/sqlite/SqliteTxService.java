package kr.co.cynenia.smart.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.cynenia.common.base.converter.CaseFormatter;
import kr.co.cynenia.common.base.databinder.ObjectMapperForSQLite;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android#SqliteOpenHelper와 동일한 역할 수행.
 * 트렌젝션 처리 
 *
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class SqliteTxService {
    private static final String DEFAULT_DB_FILE_NAME 		= "fxsmart.db";
    private static final String TAG = "FxSmartAndroid@" + SqliteTxService.class.getSimpleName();

    private boolean snakeCaseToUpperValueOld_;
    private SQLiteDatabase database_;
    private boolean isInitializing_ 	= false;
    private boolean isPrepared_ 		= false;
    
    
    private Context    context_;
    private String     dbFileName_;
    private SqliteDelegateForDDL    sqliteDelegateForDDL_		= null;
    private SqliteTxListener        sqliteTxListener_			= null;
    private String                  sqlMapFileNameForDDL_;
    private String                  baseSqlDirectoryForDDL_;
    private int                     newVersion_;
    private boolean                 snakeCaseToUpperValue_;
    private static SqliteTxService  sharedInstance_     = null;

    // Prefix and suffix must produce exactly what the pattern matches as a whole. bindParameter
    // cancels found placeholders against prefix + key + suffix, so any mismatch leaves every
    // placeholder unbound. The lazy ".*?" keeps "#{a} and #{b}" as two matches.
    private String paramPrefix_              = "#{";
    private String paramSuffix_              = "}";
    private String paramRegExpression_       = "#\\{(.*?)\\}"; // parameter pattern

    //===========================================================
    //
    //	생성자/초기화
    //
    //===========================================================   
    /**
     *  환경설정과 함께 SqliteTxService 인스턴스를 생성한다.
     * @param p_context                 컨텍스트
     * @param p_dbFileName              DB파일명
     * @param p_newdbVersion            DB파일버전
     * @param p_sqliteDelegateForDDL    SQLite콜백 delegate 클래스를 설정한다.
     * @param p_sqlMapFileNameForDDL    DDL Query 맵 파일명.
     * @param p_baseSqlDirectoryForDDL  DDL Query 맵 파일이 있는 기본(Base)디렉토리 경로.
     * @param p_snakeCaseToUpperValue   SQLite 와 VO 사이의 컬럼간 맴핑간에, snakeCase(예, PRODUCT_NAME)를 lowCamelCase(예, productName)로 변환시 대문자 변환 여부
     */
    private SqliteTxService(Context p_context
    					                     , String p_dbFileName
    					                     , int p_newdbVersion
    					                     , SqliteDelegateForDDL p_sqliteDelegateForDDL
    					                     , String p_sqlMapFileNameForDDL
    					                     , String p_baseSqlDirectoryForDDL
    					                     , SqliteTxListener p_sqliteTxListener
    					                     , boolean p_snakeCaseToUpperValue){ 

        context_                    = p_context;
        // A null or empty name falls back to DEFAULT_DB_FILE_NAME. The openDataBase null check
        // only matters if this field is changed elsewhere.
        dbFileName_                 = (p_dbFileName == null || p_dbFileName.length() == 0)? DEFAULT_DB_FILE_NAME : p_dbFileName;
        // The DDL map file name falls back to "sqlMapForDDL.fxql" when null or empty. It is read
        // from assets under baseSqlDirectoryForDDL_.
        sqlMapFileNameForDDL_       = (p_sqlMapFileNameForDDL == null || p_sqlMapFileNameForDDL.length() == 0)? "sqlMapForDDL.fxql" : p_sqlMapFileNameForDDL  ;
        baseSqlDirectoryForDDL_     = p_baseSqlDirectoryForDDL;
        snakeCaseToUpperValue_      = p_snakeCaseToUpperValue;
        newVersion_                 = p_newdbVersion;
        sqliteDelegateForDDL_       = p_sqliteDelegateForDDL;
        sqliteTxListener_           = p_sqliteTxListener;
        
        prepareService();
    }

    /**
    
     * 환경설정과 함께 sharedInstance를 생성한다.
     * @param p_context                 컨텍스트
     * @param p_dbFileName              DB파일명
     * @param p_newdbVersion            DB파일버전
     * @param p_sqliteDelegateForDDL    SQLite콜백 delegate 클래스를 설정한다.
     * @param p_sqlMapFileForDDL        DDL Query 맵 파일명.
     * @param p_baseSqlDirectoryForDDL  DDL Query 맵 파일이 있는 기본(Base)디렉토리 경로.
     * @param p_snakeCaseToUpperValue   SQLite 와 VO 사이의 컬럼간 맴핑간에, snakeCase(예, PRODUCT_NAME)를 lowCamelCase(예, productName)로 변환시 대문자 변환 여부
     */
    public static SqliteTxService getSharedInstanceForInit(  Context p_context
    							                                                , String p_dbFileName
                                                                                , int p_newdbVersion
    							                                                , SqliteDelegateForDDL p_sqliteDelegateForDDL
    							                                                , String p_sqlMapFileForDDL
    							                                                , String p_baseSqlDirectoryForDDL
    							                                                , SqliteTxListener p_sqliteTxListener
    							                                                , boolean p_snakeCaseToUpperValue){

        // Version 0 is how a freshly created file is recognised in openDataBase, so target
        // versions start at 1.
        if (p_newdbVersion < 1) throw new IllegalArgumentException("Version must be >= 1, was " + p_newdbVersion);
        
        // Only the first call builds the instance. Later calls return it and ignore their
        // arguments, though the version check still runs.
        if(sharedInstance_ == null)
        	sharedInstance_ = new SqliteTxService(p_context,p_dbFileName,p_newdbVersion, p_sqliteDelegateForDDL,p_sqlMapFileForDDL,p_baseSqlDirectoryForDDL,p_sqliteTxListener,p_snakeCaseToUpperValue);

        return sharedInstance_;
    }

    public static SqliteTxService getSharedInstance(){
    	if(sharedInstance_ == null)
    	    throw new IllegalStateException("SqliteTxService is not initialized. Please call getSharedInstanceForInit(...) before this call.");
    	
    	return sharedInstance_;
    }
    //===========================================================
    //
    //	트랜젝션,DB오픈 관련
    //
    //===========================================================
    /**
     * 데이터베이스명을 얻는다.
     * @param p_withPath : Path와 함께 얻으려면 true 
     * @return   데이터 베이스명
     */
    public String getDatabaseName(boolean p_withPath){
    	checkPrepared();
    	
    	// Without a path only the configured file name is returned. With a path the database is
    	// opened just to read its full path and then closed again.
    	String _dbName = (p_withPath == false)? dbFileName_: null ;
    	
    	if(p_withPath == true){
    		openDataBase();
    		_dbName = this.database_.getPath();
    		closeDataBase();
    	}
    	
    	return _dbName;
    }
    
    /**
     * 트랜젝션 시작
     */
    public void beginTransaction() {
    	checkPrepared();
    	
        // This check comes before the open-database check so that a nested begin gets its own
        // message.
        if (this.database_ != null && this.database_.isOpen() && this.database_.inTransaction())
            throw new IllegalStateException("Transaction was already begun.");
        
        // Outside a transaction every operation closes the database when it finishes.
        // beginTransaction therefore requires it closed and opens the connection that later calls
        // reuse.
        if (this.database_ != null && this.database_.isOpen())
            throw new IllegalStateException("Database must have been closed.");
        
        openDataBase();
        this.database_.beginTransaction();

        // The listener is notified only after beginTransaction has succeeded on the open handle.
        onTransaction();
    }

    /**
     * 트랜젝션 승인
     */
    public void commitTransaction() {
        
    	checkPrepared();
    	
    	if (this.database_ == null || this.database_.isOpen() == false || this.database_.inTransaction() == false)
            throw new IllegalStateException("Database is not in a transaction.");

        // This only marks the transaction successful. The commit happens in endTransaction, and
        // ending without this call rolls back.
        this.database_.setTransactionSuccessful();

    }

    /**
     * 트랜젝션 롤백 
     */
    public void rollbackTransaction(){
    	
    	if (this.database_ == null || this.database_.isOpen() == false || this.database_.inTransaction() == false)
            throw new IllegalStateException("Database is not in a transaction.");

    }

    /**
     * 트랜젝션 종료
     */
    public void endTransaction(){
    	if(isInitializing_ == true)
    		throw new IllegalStateException("Database was closed during initialization.");
    	
    	// Both closeDataBase and this method require an open connection inside a transaction.
    	// Calling endTransaction twice throws on the second call.
    	if (this.database_ == null || this.database_.isOpen() == false || this.database_.inTransaction() == false)
            throw new IllegalStateException("Database is not in a transaction.");

        if (this.database_ != null && this.database_.isOpen()) {
            // endTransaction commits or rolls back. Closing and clearing the handle afterwards
            // makes the next operation open a fresh connection.
            this.database_.endTransaction();
            this.database_.close();
            this.database_ = null;
        }
    }

    //===========================================================
    //
    //	데이터 조작 관련
    //
    //===========================================================    
    /**
     * 데이터 입력(NamedParameter Ver)
     * 테이블명은 object 명을 우선한다.(snakeCase 형태로 자동변환)
     * @Param p_object                    : 입력하고자 하는 데이터 
     */  
    public void insertObject(Object p_object, boolean p_snakeCaseColumn){
    	
    	openDataBase();
    	
    	try{
    	    // The table name comes from the simple class name through CaseFormatter.toSnakeCase,
    	    // using the same flag as the column mapping.
    	    String _table = (String)CaseFormatter.toSnakeCase(p_object.getClass().getSimpleName(), p_snakeCaseColumn);
    		ContentValues _values = ObjectMapperForSqliteTxService.toContentValuesForSQLite(p_object,p_snakeCaseColumn);           
    		
    		// insert signals failure by returning -1 rather than throwing. The RuntimeException
    		// raised here is not a SQLException, so it passes the catch below, and finally still
    		// closes the database.
    		if(database_.insert(_table, null, _values) == -1){
    			throw new RuntimeException("Error inserting table=[" + _table + "], values=[ " + _values + " ]");
    		}
    			
    	}catch (SQLException e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());			
			throw new RuntimeException(e);
    	}finally{
    		closeDataBase();
    	}    	   	    	
    }

    /**
     * 데이터 입력(NamedParameter Ver) 
     * @Param p_table                     : 테이블명
     * @Param p_object                    : 입력하고자 하는 데이터 
     */  
    public void insertObject(String p_table, Object p_object, boolean p_snakeCaseColumn){
    	
    	openDataBase();
    	
    	try{
    		ContentValues _values = ObjectMapperForSqliteTxService.toContentValuesForSQLite(p_object,p_snakeCaseColumn);           
    		
    		if(database_.insert(p_table, null, _values) == -1){
    			throw new RuntimeException("Error inserting table=[" + p_table + "], values=[ " + _values + " ]");
    		}
    			
    	}catch (SQLException e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());			
			throw new RuntimeException(e);
    	}finally{
    		closeDataBase();
    	}    	   	    	
    }
    
    /**
     * 데이터 갱신(NamedParameter Ver)
     * @param String                   p_fqxlName              : Fxql 명
     * @param HashMap<String, Object>  p_namedParameterValues  : 바인딩할 네임드 파라미터 값
     * @return int                     갱신 건수 
     */    
    public int updateData(String p_fqxlName, HashMap<String,Object> p_namedParameterValues){
		return updateDelete(p_fqxlName, p_namedParameterValues);
    }
    
    /**
     * 데이터 갱신(NamedParameter Ver)
     * @param String  p_fqxlName            : Fxql 명
     * @param String  p_jsonParamValuesStr  : 바인딩할 네임드 파라미터 값(json string 형태)
     * @param boolean p_snakeCaseColumn     : Select 문에 사용할 컬럼명칭 공통 맴핑방식 유지시(예, lowCamelCase 로 선언된 vo와 PK, FK, UK 등 물리 명칭이 snakeCase 인 경우) 
     * @return int                          갱신 건수 
     */    
    public int updateData(String p_fqxlName, String p_jsonParamValuesStr, boolean p_snakeCaseColumn){
		return updateDelete(p_fqxlName, p_jsonParamValuesStr);
    }

    /**
     * 데이터 삭제(NamedParameter Ver)
     * @param p_fqxlName              : Fxql 명
     * @return int                     삭제 건수 
     */  
    public int deleteData(String p_fqxlName){
		// The null string becomes an empty map, so this form works only for SQL without
		// placeholders.
		return deleteData(p_fqxlName,null,true);
    }
    
    /**
     * 데이터 삭제(NamedParameter Ver)
     * @param String                   p_fqxlName              : Fxql 명
     * @param HashMap<String, Object>  p_namedParameterValues  : 바인딩할 네임드 파라미터 값
     * @return int                     삭제 건수 
     */    
    public int deleteData(String p_fqxlName, HashMap<String,Object> p_namedParameterValues){
		return updateDelete(p_fqxlName, p_namedParameterValues);
    }
    
    /**
     * 데이터 삭제(NamedParameter Ver)
     * @param String  p_fqxlName            : Fxql 명
     * @param String  p_jsonParamValuesStr  : 바인딩할 네임드 파라미터 값(json string 형태)
     * @param boolean p_snakeCaseColumn     : Select 문에 사용할 컬럼명칭 공통 맴핑방식 유지시(예, lowCamelCase 로 선언된 vo와 PK, FK, UK 등 물리 명칭이 snakeCase 인 경우) 
     * @return int                          삭제 건수 
     */    
    public int deleteData(String p_fqxlName, String p_jsonParamValuesStr, boolean p_snakeCaseColumn){
		return updateDelete(p_fqxlName, p_jsonParamValuesStr);
    }

    
    /**
     * 데이터 조회(ObjectRow)(NamedParameter Ver)
     * @param  p_fqxlName              : 조회하고자 하는 Fxql 명
     * @param  p_namedParameterValues  : 바인딩할 네임드 파라미터 값(hashmap 형태)
     * @param  p_class                 : 조회 결과 매핑할 객체화된 클래스
     * @return 객체화가 완료된 조회data                  
     */
    public <T> T queryForObject(String p_fqxlName, HashMap<String,Object> p_namedParameterValues, Class<T> p_class){
    	
    	ArrayList<T> _listData = queryForList(p_fqxlName, p_namedParameterValues, p_class);
    	
    	// Zero rows give null and more than one throws. All rows are still read and mapped before
    	// this check.
    	if(_listData.size() > 1) 
    		throw new RuntimeException("There are too many data. Data row must be one."); 

    	return (_listData.size() == 1)? _listData.get(0): null; 
    }
    
    /**
     * 데이터 조회(ObjectRow)(NamedParameter Ver)
     * @param  p_fqxlName              : 조회하고자 하는 Fxql 명
     * @param  p_jsonParamValuesStr    : 바인딩할 네임드 파라미터 값(json string 형태)
     * @param  p_class                 : 조회 결과 매핑할 객체화된 클래스
     * @param  p_snakeCaseColumn       : Select 문에 사용할 컬럼명칭 공통 맴핑방식 유지시(예, lowCamelCase 로 선언된 vo와 PK, FK, UK 등 물리 명칭이 snakeCase 인 경우) 
     * @return 객체화가 완료된 조회data           
     */
    public <T> T queryForObject(String p_fqxlName, String p_jsonParamValuesStr, Class<T> p_class, boolean p_snakeCaseColumn){
    	
    	ArrayList<T> _listData = queryForList(p_fqxlName, p_jsonParamValuesStr, p_class, p_snakeCaseColumn);
    	
    	if(_listData.size() > 1) 
    		throw new RuntimeException("There are too many data. Data row must be one.");
    	
    	return (_listData.size() == 1)? _listData.get(0): null; 
    }
    
    /**
     * 데이터 조회(List)(NamedParameter Ver)
     * @param  p_fqxlName                 : 조회하고자 하는 Fxql 명
     * @param  p_namedParameterValues  : 바인딩할 네임드 파라미터 값(hashmap 형태)
     * @param  p_class                 : 조회 결과 매핑할 객체화된 클래스
     * @return 객체화가 완료된 java.util.ArrayList 형태의 조회data           
     */
    public <T> ArrayList<T> queryForList(String p_fqxlName, HashMap<String,Object> p_namedParameterValues, Class<T> p_class){

    	ArrayList<T>  _dataList  = new ArrayList<T>();
             	
    	openDataBase();

    	Cursor _cursor  = null;

        try {
        	String _boundSql = bindParameter(p_fqxlName,p_namedParameterValues);
            // The same SQL text is scanned twice: once for the "?" form and once for the arguments
            // in matching order.
            _cursor = database_.rawQuery(_boundSql, bindArguments(p_fqxlName,p_namedParameterValues));

            if(_cursor == null) {
                throw new RuntimeException("SQLite database error.(Database cursor is null)");
            }

            String[] _arrColumn = _cursor.getColumnNames(); //실행결과 Column명
            JSONObject _jsonObject;
            
            while(_cursor.moveToNext()){
            	int _idx = 0;
            	_jsonObject = new JSONObject();
            	
            	for(String _column: _arrColumn){
            		// Every column is read as a string regardless of its SQLite type. A NULL
            		// column is left out of the JSON, because put with a null value removes the
            		// key.
            		_jsonObject.put(_column, _cursor.getString(_idx++));
            	}
                _dataList.add(ObjectMapperForSQLite.toVoFromSQLiteJson(_jsonObject, p_class));  
            }
            
        }catch(Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.toString());                        
            throw new RuntimeException(e);

        }finally {
        	if(_cursor != null){
                _cursor.close();
                _cursor= null;
        	}
            closeDataBase();
        }


        return _dataList;
    }
    
    /**
     * 데이터 조회(List)(NamedParameter Ver)
     * @param  p_fqxlName              : 조회하고자 하는 Fxql 명
     * @param  p_jsonParamValuesStr    : 바인딩할 네임드 파라미터 값(json 형태)
     * @param  p_class                 : 조회 결과 매핑할 객체화된 클래스
     * @param  p_snakeCaseColumn       : Select 문에 사용할 컬럼명칭 공통 맴핑방식 유지시(예, lowCamelCase 로 선언된 vo와 PK, FK, UK 등 물리 명칭이 snakeCase 인 경우) 
     * @return 객체화가 완료된 java.util.ArrayList 형태의 조회data              
     */
    public <T> ArrayList<T> queryForList(String p_fqxlName, String p_jsonParamValuesStr, Class<T> p_class, boolean p_snakeCaseColumn){
    	// p_snakeCaseColumn is not passed on. Mapping follows the instance setting applied in
    	// openDataBase.
    	return queryForList(p_fqxlName, toMap(p_jsonParamValuesStr), p_class);
    }
    
    
    
    
    /**
     * 단일 데이터 조회(NamedParameter Ver)
     * @param String                   p_fqxlName              : 조회하고자 하는 Fxql 명
     * @param HashMap<String, Object>  p_namedParameterValues  : 바인딩할 네임드 파라미터 값
     * @return String                  조회data           
     */ 
    public String queryForSingleData(String p_fqxlName, HashMap<String,Object> p_namedParameterValues){
    	
    	String _resultValue = null;
    	
    	openDataBase();
    	
    	Cursor _cursor  = null;

        try {
        	String _boundSql = bindParameter(p_fqxlName,p_namedParameterValues);
            
            _cursor = database_.rawQuery(_boundSql, bindArguments(p_fqxlName,p_namedParameterValues));

            if(_cursor == null) {
                throw new RuntimeException("SQLite database error.(Database cursor is null)");
            }

            int _cnt = 0;
            // Zero rows return "" rather than null, while a NULL in the single row returns null.
            // Only the first column is read, and a second row throws.
            _resultValue = "";

            while(_cursor.moveToNext()){
            	if(_cnt > 0) 
            		throw new RuntimeException("There are too many data. Data row must be one."); 
            	
            	_resultValue = _cursor.getString(0);
            	_cnt++;

            }
            
        }catch(Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.toString());                        
            throw new RuntimeException(e);

        }finally {
        	if(_cursor != null){
                _cursor.close();
                _cursor= null;
        	}
            closeDataBase();
        }
    	
        return _resultValue;
    }

    /**
     * 단일 데이터 조회(NamedParameter Ver)
     * @param String  p_fqxlName            : 조회하고자 하는 Fxql 명
     * @param String  p_jsonParamValuesStr  : 바인딩할 네임드 파라미터 값(json 형태)
     * @param boolean p_snakeCaseColumn     : Select 문에 사용할 컬럼명칭 공통 맴핑방식 유지시(예, lowCamelCase 로 선언된 vo와 PK, FK, UK 등 물리 명칭이 snakeCase 인 경우) 
     * @return String                       조회data           
     */ 
    public String queryForSingleData(String p_fqxlName, String p_jsonParamValuesStr, boolean p_snakeCaseColumn){
    	return queryForSingleData(p_fqxlName, toMap(p_jsonParamValuesStr));
    }
    
    
    
    
    //===========================================================
    //
    //	내부 처리 관련
    //
    //===========================================================    
    
    /**
     * 데이터베이스를 초기화한다.
     */
    private void prepareService() {
    	
    	// Opening once at construction runs create, upgrade or downgrade immediately. isPrepared_
    	// is set only if that succeeds, because a failure throws out of the constructor.
    	openDataBase();
    	closeDataBase();

    	isPrepared_ = true;
    }
    
    /**
     * 데이터베이스를 Open한다.
     */
    private void openDataBase()  {
        // Each open puts this instance's snake-case setting on the mapper and keeps the previous
        // value for closeDataBase to restore.
        snakeCaseToUpperValueOld_ = ObjectMapperForSQLite.getSnakeCaseToUpperValue();
        ObjectMapperForSQLite.setSnakeCaseToUpperValue(snakeCaseToUpperValue_);        

        SQLiteDatabase _db = database_;
        try{
            // While this flag is set, closeDataBase and endTransaction throw. A callback run
            // during create, upgrade, downgrade or onOpen therefore cannot close the handle being
            // set up.
            isInitializing_ = true;
            
            if(dbFileName_ == null)
            	throw new IllegalStateException("DB file name is null.");

            if (_db == null || !_db.isOpen()) {
            	String path = context_.getDatabasePath(dbFileName_).getPath();
            	if( path.startsWith("/") ) { path = path.substring(1); }
            	if( path.endsWith("/databases/" + dbFileName_) ) path = path.replace("/databases", "");

                // The path was made relative above; it is resolved against the root, as a
                // process started from "/" (the app on a device) does, whatever the working directory.
                _db = SQLiteDatabase.openDatabase(new java.io.File("/", path).getPath(), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);      

                int _version = _db.getVersion();
                if (_version != newVersion_) {

                    if (_db.isReadOnly()) {
                      throw new SQLiteException("Can't upgrade read-only database from version " +
                          _db.getVersion() + " to " + newVersion_ + ": " + dbFileName_);
                    }
                    
                    // The create or migration step and setVersion run in one transaction. If the
                    // delegate throws, the schema changes roll back, the stored version stays as
                    // it was, and the next open tries again. Version 0 is what SQLite reports for
                    // a file it has just created.
                    _db.beginTransaction();

                    try {
                        if (_version == 0) {
                            onCreate(_db, newVersion_);
                        } else {
                            if (_version > newVersion_) {
                                onDowngrade(_db, _version, newVersion_);
                            } else {
                                onUpgrade(_db, _version, newVersion_);
                            }                              
                        }
                        _db.setVersion(newVersion_);
                        _db.setTransactionSuccessful();
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        _db.endTransaction();
                    }
                }
                database_ = _db;
                // onOpen runs after database_ is assigned, so the listener sees the same handle
                // that later operations use.
                onOpen();
            }
         }catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.toString());                        
            throw new RuntimeException(e);
  		}finally{
  			isInitializing_ = false;
  			// A handle opened here but never assigned to database_ is closed on failure. An
  			// already open database_ is reused untouched, and onOpen fires only for a newly opened
  			// one.
  			if(_db != null && _db != this.database_)
  	            _db.close();
  		}

    }

    // The handle is cleared after closing, so openDataBase will open a new one next time.
    private synchronized void closeDataBase(){
        if(isInitializing_ == true)
        	throw new IllegalStateException("Database was closed during initialization.");

        if(database_ == null || database_.isOpen() == false)
        	throw new IllegalStateException("This database is null or closed.");
        
        // Inside a transaction the connection stays open and the mapper's earlier case setting is
        // not restored. Every call between beginTransaction and endTransaction therefore shares
        // one connection, and endTransaction closes it.
        if(database_.inTransaction() == true) return;

    	database_.close();
    	database_ = null;

        ObjectMapperForSQLite.setSnakeCaseToUpperValue(snakeCaseToUpperValueOld_);        
    }

    //===========================================================
    //
    //  콜백
    //
    //===========================================================    
    /**
     * 데이터베이스가 Open된 이후 호출되는 콜백 
     * {@link SQLiteDatabase}가 사용가능한 상태가 될때 호출한다.
     */
    private void onOpen(){
    	if(sqliteTxListener_ != null)
    		sqliteTxListener_.onOpen(database_);
    }
    
    
    /**
     * 트랜젝션이 개시된 이후 호출되는 콜백 
     * {@link SQLiteDatabase}가 트랜젝션을 개시한 직후 호출한다.
     */    
    private void onTransaction(){
    	if(sqliteTxListener_ != null)
    		sqliteTxListener_.onTransaction(database_);    	
    }

    /**
     * 데이터베이스가 생성된 후(또는 데이터베이스가 없는 경우에 한해) 호출되는 콜백
     * @param p_database 생성된 DB 객체
     * @param p_newVersion   생성시키고자 하는 DB 버전
     */
    private void onCreate(SQLiteDatabase p_database, int p_newVersion) {

        if(sqliteDelegateForDDL_ != null){

        	ResourceHelperForSqlite  _resourceHelper = new ResourceHelperForSqlite(context_,baseSqlDirectoryForDDL_);
        	
        	String _fqxl = null;
        	
            try {
              JSONObject _createObject = new JSONObject(_resourceHelper.loadSqlMapFromAsset(sqlMapFileNameForDDL_));
              // The map file must hold a "create" object keyed by the version number as text, so
              // version 3 uses create["3"]. A missing key or an unreadable file becomes a
              // RuntimeException, which rolls back the open in progress.
              JSONObject _fqxlList      = _createObject.getJSONObject("create");
              _fqxl                     = _fqxlList.getString(Integer.toString(p_newVersion));
              
            } catch (JSONException e) {
            	e.printStackTrace();
                Log.e(TAG,e.toString());
        		throw new RuntimeException("Can't find creation query for version " + p_newVersion + ". Original exception messag=[" + e.toString() + "]");
            }

            sqliteDelegateForDDL_.onCreate(p_database,p_newVersion, _fqxl);
        }else{
        	// Without a delegate a fresh database cannot be built. This exception rolls back the
        	// open, and during construction the constructor fails.
        	throw new IllegalStateException("There is not registered SqliteDelegate.");        	
        }
    }

    /**
     * new_version에 설정한 DB버전보다 낮으면 호출하는 콜백
     * @param p_database 생성된 DB 객체
     * @param p_oldVersion   업그레이드 되기전의 불린 DB파일의 버전.
     * @param p_newVersion   업그레이드 하고자 하는 DB파일의 버전.
     */    

    private void onUpgrade(SQLiteDatabase p_database, int p_oldVersion, int p_newVersion) {

        if(sqliteDelegateForDDL_ != null){

        	ResourceHelperForSqlite _resourceHelper = new ResourceHelperForSqlite(context_,baseSqlDirectoryForDDL_);
        	ArrayList<String> _arrFqxl         = new ArrayList<String>();

        	try {
        	  JSONObject _createObject =  new JSONObject(_resourceHelper.loadSqlMapFromAsset(sqlMapFileNameForDDL_));
              JSONObject _fqxlList = _createObject.getJSONObject("upgrade");

        	  // The list is padded with the version numbers themselves, as strings, for indexes 0
        	  // through the old version. This makes index v hold the "upgrade" query for version
        	  // v. For old 2 and new 4 the list is ["0","1","2", upgrade["3"], upgrade["4"]]. A
        	  // missing key for any version in between throws.
        	  for(int i=0; i <= p_oldVersion; i++)
        		  _arrFqxl.add(Integer.toString(i));
        	  for(int i= p_oldVersion + 1; i <= p_newVersion; i++){
        		  _arrFqxl.add(_fqxlList.getString(Integer.toString(i)));
        	  }
              
            } catch (JSONException e) {
            	e.printStackTrace();
                Log.e(TAG, e.toString());
        		throw new RuntimeException("Can't make upgrade query for version " + p_newVersion + ". Original exception messag=[" + e.toString() + "]");
            }
        	  
        	sqliteDelegateForDDL_.onUpgrade(p_database,p_oldVersion, p_newVersion,_arrFqxl);
        }else{
        	throw new IllegalStateException("There is not registered SqliteDelegate.");        	
        }
    }

    /**
     * new_version에 설정한 DB버전보다 높으면 호출하는 콜백
     * @param p_database 생성된 DB 객체
     * @param p_oldVersion   다운그레이드 되기전의 불린 DB파일의 버전.
     * @param p_newVersion   다운그레이드 하고자 하는 DB파일의 버전.
     */ 
    private void onDowngrade(SQLiteDatabase p_database, int p_oldVersion, int p_newVersion) {
        if(sqliteDelegateForDDL_ != null){

        	ResourceHelperForSqlite _resourceHelper = new ResourceHelperForSqlite(context_,baseSqlDirectoryForDDL_);
        	ArrayList<String> _arrFqxl               = new ArrayList<String>();

        	try {
        	  JSONObject _createObject = new JSONObject(_resourceHelper.loadSqlMapFromAsset(sqlMapFileNameForDDL_));
              JSONObject _fqxlList = _createObject.getJSONObject("downgrade");

        	  // Padding makes index v hold the "downgrade" query keyed v, with keys running from
        	  // the new version up to but not including the old one. For new 2 and old 4 the list
        	  // is ["0","1", downgrade["2"], downgrade["3"]].
        	  for(int i=0; i < p_newVersion; i++)
        		  _arrFqxl.add(Integer.toString(i));
        	  for(int i= p_newVersion; i < p_oldVersion; i++){
        		  _arrFqxl.add(_fqxlList.getString(Integer.toString(i)));
        	  }
              
            } catch (JSONException e) {
            	e.printStackTrace();
            	Log.e(TAG, e.toString());                        
        		throw new RuntimeException("Can't make downgrade query for version " + p_newVersion + ". Original exception messag=[" + e.toString() + "]");
            }
        	  
        	sqliteDelegateForDDL_.onDowngrade(p_database,p_oldVersion, p_newVersion,_arrFqxl);
        }else{
        	throw new IllegalStateException("There is not registered SqliteDelegate.");        	
        }
    }


    //===========================================================    
    //
    //	Private Inline Method    
    //
    //===========================================================    
    /**
     * 서비스가 준비되었는지 확인한다. 
     */
    private void checkPrepared(){
    	if(isPrepared_ == false)
    		throw new IllegalStateException("This("+ TAG +") service is not prepared. Please call prepareService() before this call.");
    } 

	/**
	 * 파라미터를 바인딩한 갱신/삭제 쿼리를 실행한다.
     *
     * @param String                  p_sql
     * @param HashMap<String, Object> p_namedParameterValues
	 * @return 갱신/삭제 건수
	 */
	private int updateDelete(String p_sql, HashMap<String,Object> p_namedParameterValues){

		int _affectedRowCnt = 0 ;

        openDataBase();

        try{

            String _boundQuery = bindParameter(p_sql,p_namedParameterValues);

        	// The first argument is the statement text itself, already checked and turned into "?"
        	// form.
        	SQLiteStatement _statement = this.database_.compileStatement(_boundQuery);
           
        	try{
                String[] _args = bindArguments(p_sql,p_namedParameterValues);
                for (int i = 0; i < _args.length; i++) {
                    // Every argument is bound as text. Statement indexes start at 1.
                    _statement.bindString(i + 1, _args[i]);
                }
                
        		// executeUpdateDelete exists from API 11. Below that, the count comes from
        		// SQLite's changes() on this connection, right after execute.
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        			_affectedRowCnt = _statement.executeUpdateDelete();
        		} else {
                    _statement.execute();
                    // Older SQLite APIs do not return the number of affected rows,
                    // so query changes() instead.
                    SQLiteStatement _statement2 = this.database_.compileStatement("SELECT changes()");

                    _affectedRowCnt = (int)_statement2.simpleQueryForLong();
        		}

        	}catch (Exception e){
        		throw e;
        	}finally {
                if (_statement != null) { _statement.close(); }
             }
        }catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.toString());                        
            throw new RuntimeException(e);
        }finally{
        	closeDataBase();
        }
        
    	return _affectedRowCnt;

	}

    private int updateDelete(String p_sql, String p_jsonParamValuesStr){
    	return updateDelete(p_sql, toMap(p_jsonParamValuesStr));
    }

    private String bindParameter(String p_sql, HashMap<String,Object> p_namedParameterValues){
         try {
            String _sqlString;

            Pattern pattern    = Pattern.compile(paramRegExpression_);
            Matcher m          = pattern.matcher(p_sql);
            HashSet<String> namedParameterSet = new HashSet<String>();
            ArrayList<String> boundParameterList  = new ArrayList<String>();

            // get namedParameter using regular express
            while(m.find()) {
            	String replaceParameter = m.group();
            	namedParameterSet.add(replaceParameter);
            }

            // collect parameters that have values
            if(p_namedParameterValues != null){
                for(String paramName : p_namedParameterValues.keySet()) {
                    _sqlString  = paramPrefix_ + paramName + paramSuffix_ ;
                    boundParameterList.add(_sqlString);
                }
            }


            // check a difference between parameter and sql
            for(String paramName : boundParameterList) {
               namedParameterSet.remove(paramName);
            }
            
            
            // Placeholders without a key in the map are an error. Extra keys with no placeholder
            // are ignored.
            if(namedParameterSet.size() > 0){
               throw new RuntimeException("Unbound parameter(" + namedParameterSet.toString() + ") found." );
            }

            // Every "#{name}" becomes "?" in order of appearance. bindArguments walks the same
            // pattern, so its array lines up with these markers. "a = #{id} OR b = #{id}" becomes
            // "a = ? OR b = ?", with the id value passed twice.
            return pattern.matcher(p_sql).replaceAll("?");

         }catch (Exception e) {
         	 e.printStackTrace();
             Log.e(TAG, e.toString());                        
             throw new RuntimeException(e);

         }
     }

    private String[] bindArguments(String p_sql, HashMap<String,Object> p_namedParameterValues){
        ArrayList<String> _args = new ArrayList<String>();
        Matcher m = Pattern.compile(paramRegExpression_).matcher(p_sql);
        while(m.find()) {
            // Values are looked up by the name inside the braces and converted with toString, so a
            // JSON number 10 is bound as "10". A null map only gets this far when the SQL has no
            // placeholders, because bindParameter runs first and rejects unbound ones.
            _args.add(p_namedParameterValues.get(m.group(1)).toString());
        }
        return _args.toArray(new String[_args.size()]);
    }

    private HashMap<String, Object> toMap(String p_jsonParamValuesStr){
    	HashMap<String, Object> _paramMap = new HashMap<String, Object>();

    	// A null or empty string yields an empty map. Any SQL with a placeholder then fails in
    	// bindParameter. Malformed JSON becomes a RuntimeException.
    	if(p_jsonParamValuesStr == null || p_jsonParamValuesStr.length() <= 0) return _paramMap;

    	try{

            JSONObject jsonObject   = new JSONObject(p_jsonParamValuesStr);
            Iterator<String> keys = jsonObject.keys();

            String key;
            while( keys.hasNext() ){
                key = keys.next();
                _paramMap.put(key, jsonObject.get(key));
            }
            return _paramMap;
    	}catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, e.toString());                        
            throw new RuntimeException(e);
        }
    }
}
