package net.melvivio.droidx3.moduleinterface;

public interface ServiceCallback {

	// {update server URL, package name, port} for the engine; null keeps the engine's defaults
	String[] onBEngineHelperInitializeSetUrl();

	void onDialogRemoveFileRemoveNextFile(boolean type);

	void onDialogUninstallRemoveNextAppFinished(boolean type, String invoker);
}
