/*
 * Bridges a Flutter method channel named "devicesdk" to the BleClient and OtaManager singletons.
 * Attaching to the engine creates the channel, registers this object as its call handler and
 * builds one handler object per kind of outcome around the channel; h then dispatches each call by
 * method name. Every operation answers the call with result.a(null) as soon as the work is started
 * and reports later outcomes through those handler objects, not in the call's reply. The Dart side
 * must call init before the scan, connect, write and OTA methods.
 */
package app.ble;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.ble.error.BleError;
import app.ble.handler.ConnectHandler;
import app.ble.handler.OtaHandler;
import app.ble.handler.ScanHandler;
import app.ble.handler.WriteHandler;
import app.ble.handler.WriteMultiHandler;
import app.ble.listener.ConnectListener;
import app.ble.listener.OtaListener;
import app.ble.listener.ScanListener;
import app.ble.listener.WriteListener;
import app.ble.listener.WriteMultiListener;
import app.ble.model.ScanResult;

import io.flutter.embedding.engine.i.a;

import java.util.List;

/** BlePlugin */
public class BlePlugin implements a, h.a.d.a.j_2.c_2 {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the plugin is detached from the Flutter Engine
  private h.a.d.a.j_2 channel;

  private Context context;

  /**
   * Null until the plugin is attached; each listener below checks for null before forwarding.
   */
  private ScanHandler scanHandler;
  private ConnectHandler connectHandler;
  private WriteHandler writeHandler;
  private WriteMultiHandler writeMultiHandler;
  private OtaHandler otaHandler;

  private String tag = BlePlugin.class.getName();

  @Override
  public void d(a.b_2 flutterPluginBinding) {
    channel = new h.a.d.a.j_2(flutterPluginBinding.b(), "devicesdk");
    channel.e(this);
    context = flutterPluginBinding.a();
    scanHandler = new ScanHandler(channel);
    connectHandler = new ConnectHandler(channel);
    writeHandler = new WriteHandler(channel);
    writeMultiHandler = new WriteMultiHandler(channel);
    otaHandler = new OtaHandler(channel);
  }

  @Override
  public void h(h.a.d.a.i_2 call, h.a.d.a.j_2.d_2 result) {
    // call.a holds the method name; any name not listed goes to result.c().
    switch (call.a){
      case "startScan":
        startScan(call, result);
        break;
      case "stopScan":
        stopScan(call, result);
        break;
      case "connectDevice":
        connectDevice(call, result);
        break;
      case "disconnectDevice":
        disconnectDevice(call, result);
        break;
      case "init":
        init(call, result);
        break;
      case "writeOnResponse":
        writeOnResponse(call, result);
        break;
      case "writeOnMultiResponse":
        writeOnMultiResponse(call, result);
        break;
      case "startPhyOta":
        startPhyOta(call, result);
        break;
      case "stopPhyOta":
        stopPhyOta(call, result);
        break;
      default:
        result.c();
    }
  }

  /// 断开连接
  private void disconnectDevice(h.a.d.a.i_2 call, h.a.d.a.j_2.d_2 result) {
    BleClient client = BleClient.getInstance();
    client.disconnect();

    result.a(null);
  }

  /// 连接设备
  private void connectDevice(h.a.d.a.i_2 call, h.a.d.a.j_2.d_2 result) {
    Log.d(tag, "Method: connectDevice");
    String mac = call.a("mac");
    Log.d(tag, "mac:" + mac);
    // A new listener is built per call, and each of its callbacks only forwards to connectHandler.
    BleClient.getInstance().connect(mac, new ConnectListener() {
      @Override
      public void onConnected() {
        if (connectHandler != null) {
          connectHandler.onConnected();
        }
      }

      @Override
      public void onConnecting() {
        if (connectHandler != null) {
          connectHandler.onConnecting();
        }
      }

      @Override
      public void onError(BleError error) {
        if (connectHandler != null) {
          connectHandler.onError(error);
        }
      }
    });
    // Replies before the connection finishes; onConnecting, onConnected or onError arrive later
    // through connectHandler.
    result.a(null);
  }

  /// 开始扫描
  private void startScan(h.a.d.a.i_2 call, h.a.d.a.j_2.d_2 result) {
    Log.d(tag, "Method: startScan");
    final Boolean bindState = call.a("bindState");
    final Integer deviceType = call.a("deviceType");
    final Integer timeOut = call.a("timeOut");
    DeviceType type = DeviceType.ALL_DEVICE;
    // Codes 1 to 3 select a type; null, 0 or any other value falls back to ALL_DEVICE, which
    // matches every device type.
    if (deviceType != null && deviceType != 0) {
      if (deviceType == 1) {
        type = DeviceType.SMART_LOCK;
      } else if (deviceType == 2) {
        type = DeviceType.GATEWAY;
      } else if (deviceType == 3) {
        type = DeviceType.CARD_WRITER;
      }
    }

    Log.d(tag, "bind:" + bindState);
    Log.d(tag, "deviceType:" + deviceType);
    Log.d(tag, "timeOut:" + timeOut);

    // timeOut is in seconds, and a missing one becomes 10. BleClient.startScan multiplies the value
    // by 1000 when it builds the request. A null bindState passes through and means "any bound state".
    BleClient.getInstance().startScan(bindState, type, timeOut == null ? 10 : timeOut, new ScanListener() {
      @Override
      public void onScanStopped() {
        if (scanHandler != null) {
          scanHandler.onScanStopped();
        }
      }

      @Override
      public void onDeviceFound(ScanResult result) {
        if (scanHandler != null) {
          scanHandler.onDeviceFound(result);
        }
      }

      @Override
      public void onScanStateChanged(boolean enabled) {
        if (scanHandler != null) {
          scanHandler.onScanStateChanged(enabled);
        }
      }
    });
    // Replies at once; found devices and the stop arrive later through scanHandler.
    result.a(null);
  }

  /// 停止扫描
  private void stopScan(h.a.d.a.i_2 call, h.a.d.a.j_2.d_2 result) {
    Log.d(tag, "Method: stopScan");
    BleClient.getInstance().stopScan();
    result.a(null);
  }

  /// 功能性接口(自动响应)
  private void writeOnResponse(h.a.d.a.i_2 call, h.a.d.a.j_2.d_2 result) {
    String mac = call.a("mac");
    String data = call.a("data");
    Integer timeOut = call.a("timeOut");

    // timeOut is in milliseconds here and defaults to 3000, which lets SingleReadThread poll up to
    // about 3.1 s for the reply.
    if (timeOut == null) {
      timeOut = 3000;
    }

    Log.d(tag, "mac:" + mac);
    Log.d(tag, "data:" + data);
    Log.d(tag, "timeOut:" + timeOut);

    BleClient.getInstance().writeResponse(mac, data, timeOut, new WriteListener() {
      @Override
      public void onResponse(String mac, String data) {
        if (writeHandler != null) {
          // Only the reply data is forwarded; the mac is dropped.
          writeHandler.onResponse(data);
        }
      }

      @Override
      public void onError(BleError error) {
        if (writeHandler != null) {
          writeHandler.onError(error);
        }
      }

      @Override
      public void onWriteSuccess(String mac, String data) {
        if (writeHandler != null) {
          writeHandler.onWriteSuccess(mac, data);
        }
      }

      @Override
      public void onTimeout(String mac) {
        if (writeHandler != null) {
          writeHandler.onTimeout(mac);
        }
      }
    });
    result.a(null);
  }

  /// 功能性接口(多次响应)
  private void writeOnMultiResponse(h.a.d.a.i_2 call, h.a.d.a.j_2.d_2 result) {
    String mac = call.a("mac");
    String data = call.a("data");

    Log.d(tag, "mac:" + mac);
    Log.d(tag, "data:" + data);

    // No timeout is taken here: collecting replies ends once about 1.5 s pass without a new
    // notification.
    BleClient.getInstance().writeMultiResponse(mac, data, new WriteMultiListener() {
      @Override
      public void onResponses(String mac, List<String> data) {
        if (writeMultiHandler != null) {
          writeMultiHandler.onResponses(mac, data);
        }
      }

      @Override
      public void onWriteSuccess(String mac, String data) {
        if (writeMultiHandler != null) {
          writeMultiHandler.onWriteSuccess(mac, data);
        }
      }

      @Override
      public void onError(BleError error) {
        if (writeMultiHandler != null) {
          writeMultiHandler.onError(error);
        }
      }
    });
    result.a(null);
  }

  /// 初始化蓝牙SDK
  private void init(h.a.d.a.i_2 call, h.a.d.a.j_2.d_2 result) {
    Log.d(tag, "Method: init");
    // context is the one taken from the binding at attachment; the cast throws if it is not an
    // Application. Both singletons are set up here, and their other methods depend on it.
    BleClient.getInstance().init((Application) context);
    OtaManager.getInstance().init((Application) context);
    result.a(null);
  }

  /// 开始升级模块
  private void startPhyOta(h.a.d.a.i_2 call, h.a.d.a.j_2.d_2 result) {
    String mac = call.a("mac");
    String path = call.a("file_path");
    Log.d(tag, "startPhyOta mac:" + mac + " path:" + path);
    // A missing or empty mac or path is answered with error code "arg_error" through result.b, and
    // no update is started.
    if (mac == null || mac.isEmpty()) {
      result.b("arg_error", "mac not be null", null);
      return;
    }
    if (path == null || path.isEmpty()) {
      result.b("arg_error", "path not be null", null);
      return;
    }
    // onStart reaches otaHandler as soon as startOta is called; progress, steps and completion
    // follow as the update runs.
    OtaManager.getInstance().startOta(mac, path, new OtaListener() {
      @Override
      public void onStart() {
        if (otaHandler != null) {
          otaHandler.onStart();
        }
      }

      @Override
      public void onComplete() {
        if (otaHandler != null) {
          otaHandler.onComplete();
        }
      }

      @Override
      public void onProgress(double progress) {
        if (otaHandler != null) {
          otaHandler.onProgress(progress);
        }
      }

      @Override
      public void onStep(int step) {
        if (otaHandler != null) {
          otaHandler.onStep(step);
        }
      }
    });
    result.a(null);
  }

  /// 尝试停止模块升级
  private void stopPhyOta(h.a.d.a.i_2 call, h.a.d.a.j_2.d_2 result) {
    Log.d(tag, "stopPhyOta");
    // Throws if init has not run, since the update engine is created there.
    OtaManager.getInstance().stop();
    result.a(null);
  }

  @Override
  public void g(a.b_2 binding) {
    // Only removes this object as call handler; the handler objects keep their channel reference.
    channel.e(null);
  }
}
