// Points the program's saved config (conf\config.instance) at the stand-ins in stubs/bin.
// Run from the project's root: jshell --class-path target/psim.jar stubs/configure.jsh
import by.zalvalin.psim.model.Config;
Config config = Config.getInstance();
config.setEditorCommand("stubs/bin/edit_image");
config.setNavigatorCommand("stubs/bin/find_image");
config.setMskmgrDecodeCommand("stubs/bin/mskmgr_decode");
config.setMskmgrEncodeCommand("stubs/bin/mskmgr_encode");
config.setPng2bmpConvertCommand("stubs/bin/png2bmp_convert");
config.save();
/exit
