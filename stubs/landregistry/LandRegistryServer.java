package landregistry;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the land-registry web server that the app downloads from (not reachable here): an
 * HTTP server on a loopback port, reached as the JVM's HTTP proxy so the app's own URLs stay. It
 * works from the TAF files it holds, one per province, named as the app asks for it (the
 * {@code <Name>} below, "Laspezia" for La Spezia):
 * <ul>
 * <li>{@code /servizi/UfficiProvinciali/Province/<Name>/taf.zip}: that province's TAF file,
 * zipped on each request (404 when it holds none);</li>
 * <li>{@code /servizi/Monografie/risultato.php?co=<comune>&foglio=<foglio>}: a page listing one
 * {@code download.php?namefile=<name>} link for each point of that comune and foglio;</li>
 * <li>{@code /servizi/Monografie/download.php?namefile=<name>}: a small PDF made for that point
 * (404 for a name it does not hold).</li>
 * </ul>
 */
public class LandRegistryServer {

    private static final Pattern TAF_PATH =
            Pattern.compile("/servizi/UfficiProvinciali/Province/([^/]+)/taf\\.zip");

    private final File tafDirectory;
    private final HttpServer server;

    private LandRegistryServer(File tafDirectory) throws IOException {
        this.tafDirectory = tafDirectory;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free loopback port and makes it the JVM's HTTP proxy. */
    public static LandRegistryServer start(File tafDirectory) throws IOException {
        LandRegistryServer stub = new LandRegistryServer(tafDirectory);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
        Matcher taf = TAF_PATH.matcher(path);
        if (taf.matches()) {
            File file = new File(tafDirectory, taf.group(1) + ".taf");
            if (file.isFile()) {
                send(exchange, "application/zip", zip(file));
                return;
            }
        } else if (path.endsWith("/servizi/Monografie/risultato.php")) {
            StringBuilder page = new StringBuilder("<html><body><h1>Monografie</h1><ul>\n");
            for (Map.Entry<String, String> point : points(query.get("co"), query.get("foglio")).entrySet()) {
                page.append("<li><a href=\"download.php?namefile=").append(point.getKey()).append("\">")
                        .append(point.getValue()).append("</a></li>\n");
            }
            send(exchange, "text/html; charset=UTF-8",
                    page.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.endsWith("/servizi/Monografie/download.php")) {
            String name = query.get("namefile");
            if (name != null && points(null, null).containsKey(name)) {
                send(exchange, "application/pdf", pdf("Monografia " + name));
                return;
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parameters(String rawQuery) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    result.put(pair.substring(0, equals),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }

    /** One stored entry holding the whole file, its size known to the reader. */
    private static byte[] zip(File file) throws IOException {
        byte[] content = Files.readAllBytes(file.toPath());
        CRC32 crc = new CRC32();
        crc.update(content);
        ZipEntry entry = new ZipEntry(file.getName());
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(content.length);
        entry.setCrc(crc.getValue());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(entry);
            out.write(content);
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * The monograph names of the points held, each with the point's label, for one comune and
     * foglio or, with nulls, for all. A record's comune is in columns 0-3 and its sezione in 4,
     * its foglio in 6-9, allegato in 11 and fiduciale number in 13-16.
     */
    private Map<String, String> points(String comune, String foglio) throws IOException {
        Map<String, String> result = new LinkedHashMap<String, String>();
        File[] files = tafDirectory.listFiles((dir, name) -> name.endsWith(".taf"));
        for (File file : files == null ? new File[0] : files) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)) {
                if (line.length() < 17) {
                    continue;
                }
                String place = line.substring(0, 5).trim();
                int sheet = Integer.parseInt(line.substring(6, 10).trim());
                String annex = line.substring(11, 12).trim().isEmpty() ? "0" : line.substring(11, 12).trim();
                int number = Integer.parseInt(line.substring(13, 17).trim());
                if (comune != null && (!place.startsWith(comune) || sheet != Integer.parseInt(foglio.trim()))) {
                    continue;
                }
                String sheetAndAnnex = String.format("%03d%s", sheet, annex);
                result.put(String.format("%s-%s-%02d", place, sheetAndAnnex, number),
                        String.format("PF%02d/%s/%s", number, sheetAndAnnex, place));
            }
        }
        return result;
    }

    /** A one-page PDF showing the text. */
    private static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
