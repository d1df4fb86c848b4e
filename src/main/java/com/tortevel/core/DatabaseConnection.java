/*
 * Keeps one process-wide Tomcat JDBC connection pool configured from the /init.properties
 * classpath resource. The static initializer builds the first pool when the class is first used,
 * getDatabaseConnection borrows from whichever pool the static field holds at that moment, and
 * reload reads the file again, builds a replacement, publishes it and then closes the previous
 * pool. The initializer and reload apply the same optional settings the same way: a key that is
 * missing, does not parse, or is not "true"/"false" leaves the pool library's default in place.
 */
package com.tortevel.core;

import java.io.InputStream;
import java.sql.Connection;
import java.util.Properties;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.apache.tomcat.jdbc.pool.PoolProperties;

public class DatabaseConnection {

 /**
  * The leading slash makes Class.getResourceAsStream look from the classpath root instead of this
  * class's package directory.
  */
 private static final String path = "/init.properties";
 /**
  * Set at the end of the static initializer and replaced by reload; every borrower reads it at
  * call time.
  */
 private static DataSource dataSource = null;

 static {
  // getResourceAsStream returns null when the file is absent, and Properties.load then fails, so a
  // missing file also ends in the "Cannot read" exception; thrown from a static initializer it
  // surfaces as ExceptionInInitializerError and the class cannot be used.
  InputStream _inputStream = DatabaseConnection.class.getResourceAsStream(path);
  Properties _props = new Properties();
  try {
   _props.load(_inputStream);
  } catch (Exception ex) {
   throw new RuntimeException("Cannot read " + path, ex);
  }
  // Closing is best effort: the properties are already in memory, so a close failure is ignored.
  try {
   if (_inputStream != null) {
    _inputStream.close();
    _inputStream = null;
   }
  } catch (Exception ex) {}

  // Connection settings are copied without checks; a missing key hands null to the pool, and the
  // validation query is always SELECT 1 whatever the file says.
  PoolProperties p = new PoolProperties();
  p.setDriverClassName(_props.getProperty("driver"));
  p.setUrl(_props.getProperty("url"));
  p.setUsername(_props.getProperty("user"));
  p.setPassword(_props.getProperty("pass"));
  p.setValidationQuery("SELECT 1");

  // Integer settings go through Integer.parseInt and any failure is swallowed; Properties keeps
  // trailing spaces, so "maxActive=20 " fails to parse and the default stays.
  String _key = "initialSize";
  if (_props.getProperty(_key) != null) {
   try {
    p.setInitialSize(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "minIdle";
  if (_props.getProperty(_key) != null) {
   try {
    p.setMinIdle(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "maxIdle";
  if (_props.getProperty(_key) != null) {
   try {
    p.setMaxIdle(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "maxActive";
  if (_props.getProperty(_key) != null) {
   try {
    p.setMaxActive(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "maxWait";
  if (_props.getProperty(_key) != null) {
   try {
    p.setMaxWait(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "validationQueryTimeout";
  if (_props.getProperty(_key) != null) {
   try {
    p.setValidationQueryTimeout(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  // Boolean settings change only for a case-insensitive "true" or "false"; a value such as "yes"
  // or "1" matches neither branch and leaves the default.
  _key = "testOnBorrow";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setTestOnBorrow(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setTestOnBorrow(false);
    }
   } catch (Exception ex) {}
  }

  _key = "testOnReturn";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setTestOnReturn(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setTestOnReturn(false);
    }
   } catch (Exception ex) {}
  }

  // Millisecond values pass through int parsing, so anything above 2147483647 (about 24.8 days)
  // throws NumberFormatException and is ignored.
  _key = "timeBetweenEvictionRunsMillis";
  if (_props.getProperty(_key) != null) {
   try {
    p.setTimeBetweenEvictionRunsMillis(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "numTestsPerEvictionRun";
  if (_props.getProperty(_key) != null) {
   try {
    p.setNumTestsPerEvictionRun(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "minEvictableIdleTimeMillis";
  if (_props.getProperty(_key) != null) {
   try {
    p.setMinEvictableIdleTimeMillis(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "testWhileIdle";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setTestWhileIdle(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setTestWhileIdle(false);
    }
   } catch (Exception ex) {}
  }

  _key = "removeAbandoned";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setRemoveAbandoned(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setRemoveAbandoned(false);
    }
   } catch (Exception ex) {}
  }

  _key = "removeAbandonedTimeout";
  if (_props.getProperty(_key) != null) {
   try {
    p.setRemoveAbandonedTimeout(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "defaultAutoCommit";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setDefaultAutoCommit(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setDefaultAutoCommit(false);
    }
   } catch (Exception ex) {}
  }

  _key = "defaultReadOnly";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setDefaultReadOnly(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setDefaultReadOnly(false);
    }
   } catch (Exception ex) {}
  }

  _key = "accessToUnderlyingConnectionAllowed";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setAccessToUnderlyingConnectionAllowed(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setAccessToUnderlyingConnectionAllowed(false);
    }
   } catch (Exception ex) {}
  }

  _key = "validationInterval";
  if (_props.getProperty(_key) != null) {
   try {
    p.setValidationInterval(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  // The DataSource is created only after every setting is collected, so the pool receives the
  // complete configuration in one setPoolProperties call.
  dataSource = new DataSource();
  dataSource.setPoolProperties(p);
 }

 /**
  * Failures from the pool are rethrown as an unchecked RuntimeException carrying the original as
  * cause; callers close the returned connection to give it back to the pool.
  */
 public static Connection getDatabaseConnection() {
  try {
   return dataSource.getConnection();
  } catch (Exception ex) {
   throw new RuntimeException(ex);
  }
 }

 /**
  * Repeats the initializer's reading and parsing; if the file cannot be read the exception leaves
  * before dataSource is touched, so the current pool keeps serving.
  */
 public static void reload() {
  InputStream _inputStream = DatabaseConnection.class.getResourceAsStream(path);
  Properties _props = new Properties();
  try {
   _props.load(_inputStream);
  } catch (Exception ex) {
   throw new RuntimeException("Cannot read " + path, ex);
  }
  try {
   if (_inputStream != null) {
    _inputStream.close();
    _inputStream = null;
   }
  } catch (Exception ex) {}

  // A fresh PoolProperties is built, so a key removed from the file since the last load goes back
  // to the library default instead of keeping its old value.
  PoolProperties p = new PoolProperties();
  p.setDriverClassName(_props.getProperty("driver"));
  p.setUrl(_props.getProperty("url"));
  p.setUsername(_props.getProperty("user"));
  p.setPassword(_props.getProperty("pass"));
  p.setValidationQuery("SELECT 1");

  // Same parsing rules as the initializer: bad or missing values are skipped silently, so a typo
  // here changes nothing and raises no error.
  String _key = "initialSize";
  if (_props.getProperty(_key) != null) {
   try {
    p.setInitialSize(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "minIdle";
  if (_props.getProperty(_key) != null) {
   try {
    p.setMinIdle(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "maxIdle";
  if (_props.getProperty(_key) != null) {
   try {
    p.setMaxIdle(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "maxActive";
  if (_props.getProperty(_key) != null) {
   try {
    p.setMaxActive(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "maxWait";
  if (_props.getProperty(_key) != null) {
   try {
    p.setMaxWait(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "validationQueryTimeout";
  if (_props.getProperty(_key) != null) {
   try {
    p.setValidationQueryTimeout(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "testOnBorrow";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setTestOnBorrow(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setTestOnBorrow(false);
    }
   } catch (Exception ex) {}
  }

  _key = "testOnReturn";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setTestOnReturn(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setTestOnReturn(false);
    }
   } catch (Exception ex) {}
  }

  _key = "timeBetweenEvictionRunsMillis";
  if (_props.getProperty(_key) != null) {
   try {
    p.setTimeBetweenEvictionRunsMillis(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "numTestsPerEvictionRun";
  if (_props.getProperty(_key) != null) {
   try {
    p.setNumTestsPerEvictionRun(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "minEvictableIdleTimeMillis";
  if (_props.getProperty(_key) != null) {
   try {
    p.setMinEvictableIdleTimeMillis(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "testWhileIdle";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setTestWhileIdle(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setTestWhileIdle(false);
    }
   } catch (Exception ex) {}
  }

  _key = "removeAbandoned";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setRemoveAbandoned(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setRemoveAbandoned(false);
    }
   } catch (Exception ex) {}
  }

  _key = "removeAbandonedTimeout";
  if (_props.getProperty(_key) != null) {
   try {
    p.setRemoveAbandonedTimeout(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  _key = "defaultAutoCommit";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setDefaultAutoCommit(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setDefaultAutoCommit(false);
    }
   } catch (Exception ex) {}
  }

  _key = "defaultReadOnly";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setDefaultReadOnly(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setDefaultReadOnly(false);
    }
   } catch (Exception ex) {}
  }

  _key = "accessToUnderlyingConnectionAllowed";
  if (_props.getProperty(_key) != null) {
   try {
    if (_props.getProperty(_key).equalsIgnoreCase("true")) {
     p.setAccessToUnderlyingConnectionAllowed(true);
    }
    if (_props.getProperty(_key).equalsIgnoreCase("false")) {
     p.setAccessToUnderlyingConnectionAllowed(false);
    }
   } catch (Exception ex) {}
  }

  // validationInterval is the last setting read; a new key has to be parsed both here and in the
  // initializer, since the two blocks are separate copies.
  _key = "validationInterval";
  if (_props.getProperty(_key) != null) {
   try {
    p.setValidationInterval(Integer.parseInt(_props.getProperty(_key)));
   } catch (Exception ex) {}
  }

  // The new pool is published before the old one is closed, so callers arriving after the
  // assignment get the new pool rather than a closed one; the old reference is not null because
  // the static initializer assigns dataSource before reload can run.
  DataSource _oldDataSource = dataSource;
  dataSource = new DataSource();
  dataSource.setPoolProperties(p);
  // Closing the old pool happens last; if it throws, the exception propagates from reload but the
  // new pool is already in place.
  _oldDataSource.close();
 }
}
