// Android build steps that plain Maven lacks, run by gmavenplus at generate-sources (see pom.xml):
//  1. every AAR dependency is unpacked and its classes.jar put on the compile and test class paths;
//  2. the AAR resources are rewritten where aapt v1 can't read them (aapt2-only constructs, API > 29);
//  3. Debian's aapt compiles src/main/res and the AAR resources into the resource apk Robolectric loads;
//  4. an R class is written for each library package that has none in src/ (the committed R classes stay),
//     and every committed R value is checked against aapt's table;
//  5. com/android/tools/test_config.properties points Robolectric at the manifest and the resource apk.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def props = project.properties
def baseDir = project.basedir
def buildDir = new File(project.build.directory)
def appPackage = props['app.package']
def handKept = (props['android.handKeptR'] ?: '').split(':').findAll { it } as Set
def frameworkRes = new File(props['android.frameworkRes'])
if (!frameworkRes.isFile()) {
    throw new IllegalStateException("${frameworkRes} is missing: install Debian's android-framework-res and aapt " +
            "(apt-get install -y aapt android-framework-res)")
}

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true

// ---------------------------------------------------------------- 1. unpack
def aarRoot = new File(buildDir, 'aar')
def resDirs = []
def libraries = []   // [package, R.txt]
def extraArtifacts = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def done = new File(dir, '.unpacked')
    if (!done.exists() || done.lastModified() < a.file.lastModified()) {
        dir.deleteDir()
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                def n = e.name
                if (e.directory) return
                if (n == 'classes.jar' || n == 'R.txt' || n == 'AndroidManifest.xml' || n.startsWith('res/') ||
                        (n.startsWith('libs/') && n.endsWith('.jar'))) {
                    def out = new File(dir, n)
                    out.parentFile.mkdirs()
                    zip.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
                }
            }
        }
        def classes = new File(dir, 'classes.jar')
        if (!classes.exists()) {
            new ZipOutputStream(new FileOutputStream(classes)).close()
        }
        def res = new File(dir, 'res')
        if (res.isDirectory()) sanitize(res, knownFrameworkAttrs(frameworkRes, aarRoot))
        done.text = a.toString()
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { jar ->
        def extra = new DefaultArtifact(a.groupId, "${a.artifactId}-${jar.name - '.jar'}", a.version, a.scope, 'jar', null, jarHandler)
        extra.file = jar
        extraArtifacts << extra
    }
    if (a.scope != 'test') {
        def res = new File(dir, 'res')
        if (res.isDirectory()) resDirs << res
        def rtxt = new File(dir, 'R.txt')
        def manifest = new File(dir, 'AndroidManifest.xml')
        if (rtxt.isFile() && manifest.isFile()) {
            def pkg = (manifest.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }
            if (pkg) libraries << [pkg, rtxt]
        }
    }
}
project.artifacts.addAll(extraArtifacts)

// Framework attribute names of the API level aapt links against (API 29), cached beside the AARs.
def knownFrameworkAttrs(File apk, File aarRoot) {
    def cache = new File(aarRoot, 'framework-attrs.txt')
    if (!cache.exists()) {
        aarRoot.mkdirs()
        def out = ['aapt', 'dump', 'resources', apk.path].execute().text
        def names = (out =~ /android:attr\/(\w+):/).collect { it[1] } as SortedSet
        cache.text = names.join('\n')
    }
    return cache.readLines() as Set
}

// ---------------------------------------------------------------- 2. sanitize for aapt v1
def sanitize(File res, Set frameworkAttrs) {
    // Qualifiers above API 29 need framework resources aapt v1 doesn't know: drop those folders.
    res.listFiles().findAll { d -> (d.name =~ /-v(\d+)/).with { it.find() && (it.group(1) as int) > 29 } }.each { it.deleteDir() }
    def files = []
    res.eachFileRecurse { if (it.isFile() && it.name.endsWith('.xml')) files << it }
    def macros = [:]
    files.findAll { it.parentFile.name.startsWith('values') }.each { f ->
        (f.text =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() }
    }
    def unknownAndroid = { String name -> !frameworkAttrs.contains(name) }
    files.each { f ->
        def text = f.text
        def orig = text
        macros.each { name, value -> text = text.replace("@macro/${name}", value) }
        if (f.parentFile.name.startsWith('values')) {
            text = text.replaceAll(/(?s)\s*<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')
            text = text.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            text = text.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            text = text.replaceAll(/<dimen\s+name="([^"]+)"\s*>([^<]*%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
            // Styles: items for framework attributes newer than API 29 are left out.
            text = text.replaceAll(/(?s)\s*<item\s+name="android:(\w+)"\s*>[^<]*<\/item>/) { all, name ->
                unknownAndroid(name) ? '' : all
            }
            text = text.replaceAll(/(?s)<declare-styleable\b[^>]*>.*?<\/declare-styleable>/) { String block ->
                def seen = [] as Set
                block.replaceAll(/(?s)<attr\b[^>]*?(?:\/>|>.*?<\/attr>)/) { String attr ->
                    def name = (attr =~ /name="([^"]+)"/)[0][1]
                    if (!seen.add(name)) return ''
                    if (name.startsWith('android:')) {
                        def bare = name.substring(8)
                        if (unknownAndroid(bare)) {
                            // A placeholder app attr keeps the styleable's shape; the R writer maps it back.
                            return "<attr name=\"aapt1_android__${bare}\" format=\"reference|color|dimension|float|integer|boolean|string\"/>"
                        }
                        return attr.replaceAll(/\s+format="[^"]*"/, '')
                    }
                    return attr
                }
            }
        } else {
            text = text.replace('"@id/', '"@+id/')
            text = text.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, name -> unknownAndroid(name) ? '' : all }
        }
        if (text != orig) f.text = text
    }
}

// ---------------------------------------------------------------- 3. aapt
def appRes = new File(baseDir, 'src/main/res')
def manifestSrc = new File(baseDir, 'src/main/AndroidManifest.xml')
def outRes = new File(buildDir, 'res')
def gen = new File(buildDir, 'aapt-gen')
outRes.mkdirs(); gen.mkdirs()
def manifest = new File(outRes, 'AndroidManifest.xml')
manifest.text = manifestSrc.text

// aapt v1 gives every type without a <public> entry the first free type id, and id 0x01 may only be attr.
// Types the app doesn't pin are pinned above its highest pinned type, each by its first resource.
def pinned = [:]
appRes.eachFileRecurse { f ->
    if (f.isFile() && f.parentFile.name.startsWith('values') && f.name.endsWith('.xml')) {
        (f.text =~ /<public\s+type="(\w+)"\s+name="[^"]+"\s+id="0x7f([0-9a-fA-F]{2})/).each { pinned[it[1]] = Integer.parseInt(it[2], 16) }
    }
}
def firstOfType = [:]
([appRes] + resDirs).each { res ->
    res.listFiles()?.sort { it.name }?.each { d ->
        if (!d.isDirectory()) return
        def type = d.name.split('-')[0]
        if (type == 'values') {
            d.listFiles().findAll { it.name.endsWith('.xml') }.sort { it.name }.each { f ->
                def text = f.text
                (text =~ /<(string|dimen|color|bool|integer|style|attr|plurals|fraction|drawable|array|string-array|integer-array)\s[^>]*?name="([^"]+)"/).each {
                    def t = it[1].endsWith('array') ? 'array' : it[1]
                    if (!(t == 'attr' && it[2].startsWith('android:'))) firstOfType.putIfAbsent(t, it[2])
                }
                (text =~ /<item\s[^>]*?type="(\w+)"[^>]*?name="([^"]+)"|<item\s[^>]*?name="([^"]+)"[^>]*?type="(\w+)"/).each {
                    if (it[1]) firstOfType.putIfAbsent(it[1], it[2]) else firstOfType.putIfAbsent(it[4], it[3])
                }
            }
        } else {
            d.listFiles()?.findAll { it.isFile() }?.sort { it.name }?.each { firstOfType.putIfAbsent(type, it.name.replaceAll(/(\.9)?\.\w+$/, '')) }
        }
    }
}
def nextType = (pinned.values().max() ?: 1) + 1
def typesDir = new File(aarRoot, 'public-types/values')
typesDir.mkdirs()
def typePins = firstOfType.keySet().findAll { !pinned.containsKey(it) }.sort().collect { t ->
    String.format('    <public type="%s" name="%s" id="0x7f%02x0000"/>', t, firstOfType[t], nextType++)
}
new File(typesDir, 'public_types.xml').text = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n${typePins.join('\n')}\n</resources>\n"

def apk = new File(outRes, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
           '-I', frameworkRes.path, '--min-sdk-version', props['android.minSdk'], '--target-sdk-version', props['android.targetSdk'],
           '-m', '-J', gen.path, '--output-text-symbols', gen.path, '-F', apk.path, '-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['-S', typesDir.parentFile.path]
def proc = cmd.execute()
def aaptOut = new StringBuffer()
proc.consumeProcessOutput(aaptOut, aaptOut)
if (proc.waitFor() != 0) {
    throw new IllegalStateException("aapt failed:\n${aaptOut}")
}

// ---------------------------------------------------------------- 4. R classes
def table = [:]      // "type name" -> value text
new File(gen, 'R.txt').eachLine { line ->
    def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m.find()) table["${m.group(2)} ${m.group(3)}"] = m.group(4).trim()
}
def valueOf = { String type, String name ->
    def v = table["${type} ${name}"]
    if (v == null && type == 'styleable') {
        // ColorStateListItem_android_lStar -> the placeholder attr written by the sanitizer
        v = table["${type} ${name.replaceFirst(/_android_(\w+)$/, '_aapt1_android__$1')}"]
    }
    return v
}
def rOut = new File(buildDir, 'generated-sources/aapt')
rOut.deleteDir()
def byPackage = [:].withDefault { new LinkedHashMap() }
libraries.each { pkg, File rtxt ->
    if (pkg == appPackage || handKept.contains(pkg)) return
    rtxt.eachLine { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) /
        if (m.find()) byPackage[pkg]["${m.group(2)} ${m.group(3)}"] = m.group(1)
    }
}
byPackage.each { pkg, symbols ->
    def types = new TreeMap<String, List<String>>()
    symbols.each { key, kind ->
        def (type, name) = key.split(' ')
        def v = valueOf(type, name)
        def line = kind == 'int[]' ? "public static int[] ${name} = new int[] ${v ?: '{ }'};" : "public static int ${name} = ${v ?: '0'};"
        types.computeIfAbsent(type) { [] } << line
    }
    def dir = new File(rOut, pkg.replace('.', '/'))
    dir.mkdirs()
    def sb = new StringBuilder("/* Written by build/aar.groovy from aapt's table. */\npackage ${pkg};\n\npublic final class R {\n")
    types.each { type, lines ->
        sb << "  public static final class ${type} {\n"
        lines.each { sb << "    ${it}\n" }
        sb << "  }\n"
    }
    sb << "}\n"
    new File(dir, 'R.java').text = sb.toString()
}

// The committed R classes stay the ones compiled: every value in them must be aapt's.
def mismatches = []
([appPackage] + handKept).each { pkg ->
    def src = new File(baseDir, "src/main/java/${pkg.replace('.', '/')}/R.java")
    if (!src.isFile()) return
    def type = null
    src.eachLine { line ->
        def c = line =~ /class\s+(\w+)\s*\{/
        if (c.find() && c.group(1) != 'R') type = c.group(1)
        def f = line =~ /static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/
        if (f.find() && type) {
            def have = f.group(2).startsWith('0x') ? Long.parseLong(f.group(2).substring(2), 16) : Long.parseLong(f.group(2))
            def want = valueOf(type, f.group(1))
            if (want != null) {
                def w = want.startsWith('0x') ? Long.parseLong(want.substring(2), 16) : Long.parseLong(want)
                if (w != have) mismatches << "${pkg}.R.${type}.${f.group(1)} = ${have} but aapt gives ${want}"
            }
        }
    }
}
if (mismatches && session.userProperties['android.skipRCheck'] == 'true') {
    log.warn("hand-kept R ids differ from aapt (ignored: -Dandroid.skipRCheck=true):\n  " + mismatches.join('\n  '))
} else if (mismatches) {
    throw new IllegalStateException("hand-kept R ids differ from aapt (pin them in res/values/public.xml):\n  " + mismatches.join('\n  '))
}

// ---------------------------------------------------------------- 5. Robolectric
def cfg = new File(buildDir, 'generated-test-config/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\nandroid_custom_package=${appPackage}\n"
log.info("aapt: ${resDirs.size()} library res dirs, ${byPackage.size()} library R classes")
