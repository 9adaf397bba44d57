package com.nokia.wtk.editor;

// Referenced classes of package com.nokia.wtk.editor:
//            WelcomeTab

class WelcomeTab$1 { }
